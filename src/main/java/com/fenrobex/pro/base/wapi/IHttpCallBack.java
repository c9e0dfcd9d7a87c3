/*
 * Issues one CallBack per request and passes its outcome to the owner's onSuccess or onFailure,
 * tagged with the request code as a string. The pending map keeps the newest CallBack per code so
 * onDestroy can cancel it. A cancelled CallBack still closes its dialog but no longer reports, and
 * each CallBack can show a loading dialog while its request runs.
 */
package com.fenrobex.pro.base.wapi;

import android.app.Dialog;
import android.content.Context;

import com.fenrobex.pro.common.util.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求回调。getCallBack 为一个请求码生成回调，应答解析成 cls 后交给 onSuccess；
 * 失败交给 onFailure。回调的 tag 是请求码的字符串，调用方用 endsWith 匹配。
 */
public abstract class IHttpCallBack {

    /**
     * Keyed by request code: a second getCallBack with the same code replaces the first, which
     * onDestroy can then no longer cancel.
     */
    private final Map<Integer, CallBack<?>> pending = new HashMap<Integer, CallBack<?>>();

    public abstract void onSuccess(Object result, String tag);

    public abstract void onFailure(int code, String msg, String tag);

    public <T> CallBack<T> getCallBack(int tag, Class<T> cls) {
        return getCallBack(tag, cls, false, null);
    }

    /**
     * @param isShowDialog 为 true 且 context 不为空时，请求期间显示加载框
     */
    public <T> CallBack<T> getCallBack(int tag, Class<T> cls, boolean isShowDialog, Context context) {
        CallBack<T> callBack = new CallBack<T>(tag, cls);
        if (isShowDialog) {
            callBack.showDialog(context);
        }
        pending.put(tag, callBack);
        return callBack;
    }

    /**
     * 丢弃该请求码尚未返回的回调，页面销毁后迟到的应答不再送达。
     */
    public void onDestroy(int tag) {
        CallBack<?> callBack = pending.remove(tag);
        if (callBack != null) {
            // The flag is checked in finish, so a later reply only closes the dialog and is then
            // dropped.
            callBack.cancelled = true;
            callBack.dismissDialog();
        }
    }

    /**
     * 一次请求的回调，由 RestAdapterUtils 在主线程上调用。
     */
    public class CallBack<T> {
        private final int tag;
        private final Class<T> cls;
        private Dialog dialog;
        private boolean cancelled;

        CallBack(int tag, Class<T> cls) {
            this.tag = tag;
            this.cls = cls;
        }

        public Class<T> getResultClass() {
            return cls;
        }

        public void success(T result) {
            if (finish()) {
                onSuccess(result, String.valueOf(tag));
            }
        }

        public void failure(int code, String msg) {
            if (finish()) {
                onFailure(code, msg, String.valueOf(tag));
            }
        }

        private boolean finish() {
            dismissDialog();
            // Removes the entry only if it still holds this CallBack, so an older reply cannot
            // drop a newer request's entry for the same code.
            if (pending.get(tag) == this) {
                pending.remove(tag);
            }
            // Success and failure both run this first, so the dialog closes even for a cancelled
            // request.
            return !cancelled;
        }

        void showDialog(Context context) {
            // A null context shows nothing, and a second call keeps the first dialog instead of
            // opening another.
            if (context != null && dialog == null) {
                dialog = DialogUtil.createLoadingDialog(context);
                dialog.show();
            }
        }

        private void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // 页面已销毁
                }
            }
            // Cleared even when dismiss threw, so later calls do nothing.
            dialog = null;
        }
    }
}
