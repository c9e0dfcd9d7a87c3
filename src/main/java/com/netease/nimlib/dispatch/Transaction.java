/*
 * Carries one SDK call through dispatch: a unique id, the call info (method, service/method key,
 * args) and a result holder of code and value. Setters return this so calls can be chained.
 * complete() must run after the result is set. It removes the matching pending request and its
 * response entry from EventStore, copies the code and value into the pending request's
 * transaction, and posts a CallbackTask on the store's handler.
 */
package com.netease.nimlib.dispatch;

import com.netease.nimlib.log.Logger;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Invocation transaction.
 */
public final class Transaction {

    /**
     * The counter starts at 0 and incrementAndGet runs first, so the first id is 1. Ids stay
     * unique across threads until the int overflows.
     */
    private static final class IdGenerator {
        private static AtomicInteger counter = new AtomicInteger(0);

        public static int next() {
            return counter.incrementAndGet();
        }
    }

    /**
     * unique transaction id
     */
    int id;
    /**
     * SDK layer invocation info
     */
    public transient CallInfo call;
    /**
     * local invocation result holder
     */
    transient ResultHolder result;

    /**
     * whether the invoked method returns a value
     */
    transient boolean hasResult;
    /**
     * whether the method returns its value directly rather than a pending request
     */
    boolean proxied;

    public Transaction() {
        id = IdGenerator.next();
        call = new CallInfo();
        result = new ResultHolder();
    }


    public final Transaction setCode(int code) {
        result.code = code;
        return this;
    }

    public final Transaction setResult(Object result) {
        this.result.value = result;
        return this;
    }

    /**
     * Code 1000 together with a Throwable value sends CallbackTask to onException.
     */
    public final Transaction setError(Throwable error) {
        result.code = 1000;
        result.value = error;
        return this;
    }

    /**
     * The pending request is fetched and removed under one lock, so only one complete() call per
     * id can find it. A repeated call, or an id that was never registered, logs and does nothing
     * else.
     */
    public final void complete() {
        EventStore.init();
        EventStore store = EventStore.instance;
        Logger.log("InvocationMgr", "execution result: " + this);
        PendingRequest pending;
        synchronized (store.pendingRequests) {
            pending = store.pendingRequests.get(id);
            store.pendingRequests.remove(id);
        }
        if (pending != null) {
            int code = result.code;
            Object value = result.value;
            // The pending request holds its own transaction reference, so the outcome is copied
            // across before the callback reads it.
            pending.transaction.setCode(code);
            pending.transaction.setResult(value);
            ResponseStore responseStore = store.responseStore;
            // Drops any response that ResponseTask stored for this id. The lock is the same one
            // ResponseTask takes when it writes the entry.
            synchronized (responseStore.entries) {
                responseStore.entries.remove(id);
            }
            // The callback runs on the handler's thread, not on the thread that called complete().
            store.handler.post(new CallbackTask(store, pending));
        }
    }

    public final Transaction setArgs(Object[] args) {
        call.args = args;
        return this;
    }

    /**
     * Code 200 is the value CallbackTask treats as success.
     */
    public final Transaction setSuccessResult(Object result) {
        this.result.code = 200;
        this.result.value = result;
        return this;
    }

    public final String getServiceName() {
        return call.method.getDeclaringClass().getSimpleName();
    }

    public final String getMethodName() {
        return call.method.getName();
    }

    @Override
    public final String toString() {
        return "Transaction: ["
                + "id: " + id + ", "
                + call + result
                + ']';

    }

    public static final class CallInfo {
        Method method;
        /**
         * Set to the service simple name plus "/" plus the method name, the string
         * ObserverRegistry matches observers against.
         */
        String key;
        public Object[] args;

        CallInfo() {
        }

        @Override
        public final String toString() {
            return " method: " + key;
        }
    }

    static final class ResultHolder {
        int code;
        Object value;

        @Override
        public final String toString() {
            // Code 0 is the default before any setter runs, so toString leaves out the result
            // section.
            if (code == 0) {
                return "";
            }
            return ", result: " + "" + code;
        }
    }
}
