// Stand-in for the NetEase UIKit: a single shared progress dialog (show, change its message, dismiss).
package com.netease.nim.uikit.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.netease.nim.uikit.R;

public class DialogMaker {

    private static ProgressDialog progressDialog;

    public static ProgressDialog showProgressDialog(Context context, String message) {
        return showProgressDialog(context, null, message, true, null);
    }

    public static ProgressDialog showProgressDialog(Context context, String message, boolean cancelable) {
        return showProgressDialog(context, null, message, cancelable, null);
    }

    public static ProgressDialog showProgressDialog(Context context, String title, String message, boolean canCancel,
                                                    DialogInterface.OnCancelListener listener) {
        dismissProgressDialog();
        // This stub shows a plain Android ProgressDialog, while the UIKit's DialogMaker shows its
        // own EasyProgressDialog.
        progressDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(TextUtils.isEmpty(message) ? context.getString(R.string.nim_loading) : message);
        progressDialog.setCancelable(canCancel);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (RuntimeException e) {
            // 所在界面已销毁
        }
        progressDialog = null;
    }

    public static void updateLoadingMessage(String message) {
        if (progressDialog != null && progressDialog.isShowing() && !TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
    }

    public static boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
