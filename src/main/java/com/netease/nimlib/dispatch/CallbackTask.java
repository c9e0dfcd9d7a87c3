/*
 * Runs on the dispatch handler after a request finishes and reports the result stored in the
 * pending request's transaction to its SDK callback, choosing the callback method from the result
 * code and value.
 */
package com.netease.nimlib.dispatch;

import com.netease.nimlib.sdk.RequestCallback;

/**
 * Runnable implementation to invoke SDK callback.
 */
final class CallbackTask implements Runnable {

    final EventStore manager;

    final PendingRequest pending;

    CallbackTask(EventStore manager, PendingRequest pending) {
        this.manager = manager;
        this.pending = pending;
    }


    @Override
    public final void run() {
        RequestCallback callback = pending.callback;
        // A request made without a callback still completes, but nothing is reported.
        if (callback == null)
            return;

        int code = pending.transaction.result.code;
        Object result = pending.transaction.result.value;
        // Code 200 comes from setSuccessResult; a Throwable with any other code (setError uses
        // 1000) goes to onException; otherwise only the numeric code is reported.
        if (code == 200) {
            callback.onSuccess(result);
        } else if (result instanceof Throwable) {
            callback.onException((Throwable) result);
        } else {
            callback.onFailed(code);
        }
    }
}
