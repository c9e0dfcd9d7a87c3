// Stand-in for NetEase IM SDK internals: the SDK's local file cache (exists, copy).
package com.netease.nimlib.net.file.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LocalFileCache {
    private LocalFileCache() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** False when the source can't be read or the copy can't be written. */
    public static boolean copy(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
