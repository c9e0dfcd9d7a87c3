/*
 * Static file helpers: readFile and getFromAssets share readAll and close for UTF-8 text,
 * deleteFile and cleanCustomCache share the recursive delete, and getFileSize with formatFileSize
 * gives a size for display. getRealFilePathFromUri resolves picker URIs for ChooseImageUtils. None
 * of the methods keep state between calls.
 */
package com.fenrobex.pro.common.pub;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/** File helpers: text files in UTF-8, sizes, cache cleaning and content-URI paths. */
public class FileUtil {

    /** Writes text to path (UTF-8), creating the parent folder and replacing any old file. */
    public static void writeFile(String path, String content) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        // If the folder still cannot be made, opening the stream below throws
        // FileNotFoundException, an IOException, to the caller.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file, false);
        try {
            // A null content writes an empty file instead of failing.
            out.write((content == null ? "" : content).getBytes("UTF-8"));
            out.flush();
        } finally {
            out.close();
        }
    }

    /** The UTF-8 text of a file; null when it is missing or unreadable. */
    public static String readFile(String path) {
        File file = new File(path);
        // isFile is false both for a missing path and for a folder, so both give null without
        // opening anything.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readAll(in);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** The UTF-8 text of an asset file; "" when it cannot be read. */
    public static String getFromAssets(Resources res, String fileName) {
        InputStream in = null;
        try {
            in = res.getAssets().open(fileName);
            return readAll(in);
        } catch (IOException e) {
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Collects all bytes before decoding, so a multi-byte UTF-8 character split across two
     * 4096-byte reads is still decoded as one character.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }

    /**
     * Close errors are dropped, because by then the text has already been read or the read has
     * already failed.
     */
    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Deletes one file (or a whole folder); a missing path is ignored. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * Children are deleted first because File.delete fails on a folder that is not empty. The
     * result is only that of the top-level delete, so a child that could not be removed shows up
     * as false for its folder.
     */
    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /** Deletes everything inside a cache folder, keeping the folder itself. */
    public static void cleanCustomCache(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File dir = new File(dirPath);
        // listFiles gives null for a missing path or a plain file, so in those cases nothing is
        // deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /** Bytes of a file, or of all files under a folder; 0 when missing. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // A folder's size is the sum over its whole tree, reached by recursion; a folder whose
        // listing cannot be read counts as 0.
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Human-readable size: "0B", "512B", "1.50KB", "2.00MB", "1.00GB". */
    public static String formatFileSize(long size) {
        // Units step by 1024 and the pattern keeps two decimals: 1023 gives "1023B", 1536 gives
        // 1536/1024 = 1.5, shown as "1.50KB", and 1048576 gives "1.00MB". DecimalFormat follows
        // the default locale, so the decimal separator may be a comma.
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** Makes sure the folder exists and gives its path back. */
    public static String checkDirPath(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dir = new File(dirPath);
        // The path is returned even when mkdirs fails, so the result does not show whether the
        // folder exists.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    /** The last path segment of a URL or path, without any query: ".../a/b.amr?x=1" gives "b.amr". */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Example: "/a/b.amr?x=1" is cut at '?' to "/a/b.amr", then after the last '/' to "b.amr".
        // A string ending in '/' gives "", and one with no '/' comes back whole.
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        int slash = s.lastIndexOf('/');
        return slash >= 0 ? s.substring(slash + 1) : s;
    }

    /** The file path behind a file:// or content:// URI; null when it cannot be found. */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A URI without a scheme is treated as a plain path, just like a file URI.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                // Asks the provider for the DATA column of the first row, which holds the file
                // path the media store keeps. No row, no such column or any query error gives
                // null.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
