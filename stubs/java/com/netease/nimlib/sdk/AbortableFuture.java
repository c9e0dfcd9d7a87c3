// Stand-in for the NetEase IM SDK (public API): an InvocationFuture that can be cancelled before its result arrives.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
