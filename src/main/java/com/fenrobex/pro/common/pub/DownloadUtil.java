/*
 * Saves a remote file into a folder through a plain HttpURLConnection and hands the outcome to a
 * listener. One process-wide instance holds a single listener, so setOnDownLoadFinished replaces
 * any earlier one and every later startDown reports there. Set the listener before calling
 * startDown. The outcome is always a path or the text "error", never an exception.
 */
package com.fenrobex.pro.common.pub;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (e.g. a knowledge cover image) into a folder. startDown blocks until the file
 * is saved and then reports its path, or "error", to the one registered listener; callers run it
 * on a worker thread. A file that is already there is reported without downloading it again.
 */
public class DownloadUtil {

    /** Listener of finished downloads. */
    public interface OnDownLoadFinishedListener {
        String getFilePath();

        /** The saved file's path, or "error" when the download failed. */
        void onComplete(String filePath);
    }

    private static DownloadUtil instance;
    /**
     * Shared by every caller of the singleton; while it is null, results are computed and dropped.
     */
    private OnDownLoadFinishedListener onDownLoadFinishedListener;

    public static synchronized DownloadUtil getInstance() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    private DownloadUtil() {
    }

    public void setOnDownLoadFinished(OnDownLoadFinishedListener listener) {
        this.onDownLoadFinishedListener = listener;
    }

    public void startDown(String fileUrl, String saveName, String savePath) {
        String result = download(fileUrl, saveName, savePath);
        if (onDownLoadFinishedListener != null) {
            onDownLoadFinishedListener.onComplete(result);
        }
    }

    /**
     * Returns the absolute path of the saved file. It returns "error" for an empty argument, a
     * folder that cannot be made, a reply other than 200, or any exception during the transfer.
     */
    private String download(String fileUrl, String saveName, String savePath) {
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(saveName) || TextUtils.isEmpty(savePath)) {
            return "error";
        }
        File dir = new File(savePath);
        if (!dir.exists() && !dir.mkdirs()) {
            return "error";
        }
        File file = new File(dir, saveName);
        // A non-empty file of the same name counts as done, so the name must change when the
        // remote file changes. An empty file is downloaded again and overwritten, since the stream
        // below opens without append.
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(fileUrl).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "error";
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file, false);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // A failed transfer removes the partly written file, so the existence check above
            // never later takes it for a finished download.
            file.delete();
            return "error";
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
