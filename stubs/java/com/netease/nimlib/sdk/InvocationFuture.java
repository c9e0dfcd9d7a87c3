// Stand-in for the NetEase IM SDK (public API): the handle an asynchronous call returns; the result arrives in the callback set here.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
