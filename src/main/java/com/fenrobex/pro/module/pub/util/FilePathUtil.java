/*
 * Resolves every folder the app writes to. getRoot picks a base directory, and getDir appends a
 * kind-specific name. Both call mkdirs when the folder is missing. Nothing is cached, so every
 * call looks the root up again from MyApplication and creates the folder if it is still absent.
 */
package com.fenrobex.pro.module.pub.util;

import android.content.Context;

import com.fenrobex.pro.base.application.MyApplication;

import java.io.File;

/**
 * Where the app keeps its files. Everything lives under one root (the app's external files
 * directory, or its internal files directory when no external storage is mounted), one folder per
 * kind; each getter creates its folder on first use.
 */
public class FilePathUtil {

    /**
     * Folder names under the root. Renaming one changes where that kind of file is looked for, and
     * files already in the old folder are left there.
     */
    private static final String CACHE = "cache";
    private static final String CRASH_LOG = "crash";
    private static final String DOWNLOAD = "download";
    private static final String HEAD_PIC = "head";
    private static final String IMAGE_CACHE = "imagecache";
    private static final String PIC = "pic";
    private static final String LOG = "log";
    private static final String VOICE = "voice";
    private static final String AD = "ad";
    private static final String NIM = "nim";

    private FilePathUtil() {
    }

    /**
     * Falls back in three steps: the external files dir, then the internal files dir, then a
     * "fenrobex" folder under java.io.tmpdir when there is no application instance yet.
     */
    private static File getRoot() {
        Context context = MyApplication.getInstance();
        File root = null;
        if (context != null) {
            // getExternalFilesDir can give null when external storage is unavailable. The catch
            // also turns any exception into that same null, so the internal dir is used.
            try {
                root = context.getExternalFilesDir(null);
            } catch (Exception ignored) {
                root = null;
            }
            if (root == null) {
                root = context.getFilesDir();
            }
        }
        if (root == null) {
            root = new File(System.getProperty("java.io.tmpdir"), "fenrobex");
        }
        if (!root.exists()) {
            // The result of mkdirs is not checked. The path is returned whether or not the folder
            // could be made.
            root.mkdirs();
        }
        return root;
    }

    /**
     * Calls getRoot each time, so the same name can resolve under a different root over time, for
     * example the temp folder before the application exists and the app folder after.
     */
    private static File getDir(String name) {
        File dir = new File(getRoot(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The root folder, ending with a separator so a file name can be appended directly.
     */
    public static String getMainRootPath() {
        // getMainRootPath() + "x.jpg" names a file directly in the root. The other getters return
        // no trailing separator.
        return getRoot().getAbsolutePath() + File.separator;
    }

    public static String getCachePath() {
        return getDir(CACHE).getAbsolutePath();
    }

    public static String getCrashLogPath() {
        return getDir(CRASH_LOG).getAbsolutePath();
    }

    public static String getDownloadPath() {
        return getDir(DOWNLOAD).getAbsolutePath();
    }

    public static String getHeadPicPath() {
        return getDir(HEAD_PIC).getAbsolutePath();
    }

    /**
     * Returns a File rather than a path string, unlike most getters here.
     */
    public static File getImageCachePath() {
        return getDir(IMAGE_CACHE);
    }

    public static String getPicPath() {
        return getDir(PIC).getAbsolutePath();
    }

    public static String getLogPath() {
        return getDir(LOG).getAbsolutePath();
    }

    public static File getVoicePath() {
        return getDir(VOICE);
    }

    /**
     * The string form of getVoicePath, for callers that need a path.
     */
    public static String getVoicePathString() {
        return getVoicePath().getAbsolutePath();
    }

    /**
     * Splash advertisement images, cached by the MD5 of their URL.
     */
    public static String getAdPath() {
        return getDir(AD).getAbsolutePath();
    }

    /**
     * Storage root handed to the IM SDK.
     */
    public static String getNimPath() {
        return getDir(NIM).getAbsolutePath();
    }
}
