// Stand-in for the NetEase IM SDK (public API, AV chat): the callback of an AV-chat call.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
