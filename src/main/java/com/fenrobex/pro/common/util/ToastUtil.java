/*
 * Keeps one static Toast and replaces it on each call, so a new message cancels the one on screen
 * instead of queueing behind it. A call from another thread re-enters showToast through a
 * main-looper Handler.
 */
package com.fenrobex.pro.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrobex.pro.base.application.MyApplication;

/**
 * Shows short toasts through the application context; calls from a worker thread are posted to the
 * main thread, and empty text shows nothing.
 */
public class ToastUtil {

    /**
     * The last toast shown; only the main thread touches it, because calls from other threads are
     * posted there first.
     */
    private static Toast toast;

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showToast(final String msg, final int duration) {
        // Also shows nothing while the application instance is missing.
        if (TextUtils.isEmpty(msg) || MyApplication.getInstance() == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg, duration);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
