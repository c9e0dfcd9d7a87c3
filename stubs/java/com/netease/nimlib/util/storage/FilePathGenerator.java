// Stand-in for NetEase IM SDK internals: where a file of a kind is kept, named by its hash, under the
// app's cache folder (NIM/<kind>/<name>).
package com.netease.nimlib.util.storage;

import com.netease.nimlib.AccountInfo;

import java.io.File;

public final class FilePathGenerator {
    private FilePathGenerator() {
    }

    public static String generatePath(String name, LogLevel type) {
        File root = AccountInfo.getContext() == null ? new File(System.getProperty("java.io.tmpdir"))
                : AccountInfo.getContext().getCacheDir();
        File folder = new File(new File(root, "NIM"), type.folder);
        folder.mkdirs();
        return new File(folder, name).getAbsolutePath();
    }
}
