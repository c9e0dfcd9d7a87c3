// Stand-in for the NetEase IM SDK (public API): the callback of an asynchronous call; code 200 goes to onSuccess, other codes to onFailed.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
