/*
 * Turns Retrofit's per-call callbacks into two abstract hooks and lets the owner silence every
 * call still in flight. getCallBack registers a new inner Callback in pending. When Retrofit
 * reports back, that callback removes itself and then forwards to onSuccess or onFailure, unless
 * onDestroy has flagged it cancelled. pending is a plain ArrayList, so registering, delivering and
 * onDestroy must all run on one thread, as they do when callbacks are posted to the main thread.
 */
package com.fenrobex.common.net;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Retrofit 回调的基类：getCallBack(tag) 生成一次请求的回调，应答交给 onSuccess(result, tag)，
 * 失败交给 onFailure(状态码, tag, 文字)。onDestroy 之后迟到的应答不再送达。
 * 加载框由持有者的界面负责，这里没有 Context。
 */
public abstract class BaseRetrofitHttpCallBack {

    /**
     * Callbacks handed out and not yet answered; only onDestroy walks the whole list.
     */
    private final List<Callback> pending = new ArrayList<Callback>();

    public abstract <T> void onSuccess(T result, String code);

    public abstract void onFailure(int tag, String code, String msg);

    /**
     * Each request needs its own callback. The tag given here comes back as the second argument of
     * onSuccess or onFailure.
     */
    public Callback getCallBack(String tag, boolean showDialog) {
        Callback callback = new Callback(tag);
        pending.add(callback);
        return callback;
    }

    public void onDestroy() {
        for (Callback callback : pending) {
            // Flagging instead of removing lets a late response still find and drop itself.
            // Clearing the list means callbacks made after onDestroy start out uncancelled.
            callback.cancelled = true;
        }
        pending.clear();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public class Callback implements retrofit2.Callback {
        private final String tag;
        private boolean cancelled;

        Callback(String tag) {
            this.tag = tag;
        }

        @Override
        public void onResponse(Call call, Response response) {
            // Removed before the cancel check, so a finished call never stays in the list, whether
            // it is delivered or dropped.
            pending.remove(this);
            if (cancelled) {
                return;
            }
            if (response.isSuccessful()) {
                onSuccess(response.body(), tag);
            } else {
                // The error body is not read. For example, an HTTP 404 with message Not Found
                // reaches onFailure as (404, tag, "404 Not Found").
                BaseRetrofitHttpCallBack.this.onFailure(response.code(), tag, response.code() + " " + response.message());
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            pending.remove(this);
            if (!cancelled) {
                // Network and conversion errors have no HTTP status, so -1 is passed as the first
                // argument and the exception's toString becomes the message.
                BaseRetrofitHttpCallBack.this.onFailure(-1, tag, t.toString());
            }
        }
    }
}
