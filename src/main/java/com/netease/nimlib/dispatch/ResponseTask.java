/*
 * Passes a transaction to ResponseStore.process and records the result under the transaction id,
 * but only when that result is a Response.
 */
package com.netease.nimlib.dispatch;

/**
 * SDK数据返回处理Task
 */
final class ResponseTask implements Runnable {

    final Transaction transaction;

    final ResponseStore store;

    ResponseTask(ResponseStore store, Transaction transaction) {
        this.store = store;
        this.transaction = transaction;
    }


    @Override
    public final void run() {
        Object result = store.process(transaction);
        if (result instanceof Response) {
            // Locks entries, the same lock Transaction.complete holds when it removes the entry
            // for a finished transaction.
            synchronized (store.entries) {
                store.entries.put(transaction.id, (Response) result);
            }
        }
    }

}
