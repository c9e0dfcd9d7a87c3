/*
 * Downloads an APK from a URL on a background thread while a cancellable progress dialog shows the
 * percentage, then starts the system installer on the file. downloadApk must be called on the main
 * thread, since it builds and shows the dialog. Progress and the final result are posted back to
 * the main looper through handler, so every callback runs there. Each download overwrites the same
 * update.apk in the download folder.
 */
package com.fenrobex.pro.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fenrobex.pro.module.pub.util.FilePathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new APK with a progress dialog, then hands it to the system installer.
 */
public class ClientUpgrade {

    /** Result of downloadApk, reported on the main thread. */
    public interface ClientUpgradeCallback {
        /** The APK was downloaded and the installer started. */
        void onSuccess();

        /**
         * Called when the download throws, the server answers anything but 200, or starting the
         * installer throws.
         */
        void onFailed();

        /** The user cancelled the download. */
        void onCancel();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ClientUpgrade(Activity activity) {
        this.activity = activity;
    }

    public void downloadApk(final String url, final ClientUpgradeCallback callback) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("正在下载新版本...");
        dialog.setMax(100);
        // A one-element array lets the cancel listener and the result runnable, both on the main
        // thread, share a mutable flag.
        final boolean[] cancelled = {false};
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                cancelled[0] = true;
                callback.onCancel();
            }
        });
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = download(url, dialog);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Cancelling only sets the flag, so the download thread runs to its end
                        // and its file is then ignored here.
                        if (cancelled[0]) {
                            return;
                        }
                        if (apk == null) {
                            callback.onFailed();
                            return;
                        }
                        try {
                            install(apk);
                            callback.onSuccess();
                        } catch (Exception e) {
                            callback.onFailed();
                        }
                    }
                });
            }
        }).start();
    }

    private File download(String url, final ProgressDialog dialog) {
        File file = new File(FilePathUtil.getDownloadPath(), "update.apk");
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            // Any status but 200, redirects included, gives null and so onFailed.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // This is -1 when the server sends no length, and then the progress bar stays where it
            // started.
            final int total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            long done = 0;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    // done is long, so done * 100 cannot overflow on large files. For example,
                    // 4,096,000 of 8,192,000 bytes gives 50.
                    final int percent = (int) (done * 100 / total);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setProgress(percent);
                        }
                    });
                }
            }
            out.flush();
            return file;
        } catch (Exception e) {
            // Removes a partial file so that a broken APK is not left in the download folder.
            file.delete();
            return null;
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

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
