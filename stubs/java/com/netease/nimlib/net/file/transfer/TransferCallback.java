// Stand-in for NetEase IM SDK internals: what a file transfer reports (the tag is the caller's).
package com.netease.nimlib.net.file.transfer;

public interface TransferCallback<T> {
    void onSuccess(String url);

    void onFailure();

    void onError(int errorCode);

    void onProgress(long current, long total);
}
