// Stand-in for NetEase IM SDK internals: the future handed back for an asynchronous service call. The callback is read when
// the result is posted (CallbackTask), so setting it after the call returns is always in time.
package com.netease.nimlib.dispatch;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public final class PendingRequest implements AbortableFuture {

    RequestCallback callback;

    private boolean aborted;

    final Transaction transaction;

    PendingRequest(Transaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public synchronized void setCallback(RequestCallback callback) {
        if (!aborted) {
            this.callback = callback;
        }
    }

    /**
     * Drops the callback, so a result not yet delivered never reaches it (CallbackTask skips a
     * request without callback); false when the request was already aborted.
     */
    @Override
    public synchronized boolean abort() {
        if (aborted) {
            return false;
        }
        aborted = true;
        callback = null;
        EventStore store = EventStore.instance;
        synchronized (store.pendingRequests) {
            store.pendingRequests.remove(transaction.id);
        }
        return true;
    }
}
