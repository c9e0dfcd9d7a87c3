package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;

/**
 * Video is turned off only after the request succeeds; on failure the local state is left as it
 * was.
 */
final class SwitchToAudioCallback implements RequestCallback {
    final AVChatManagerImpl manager;
    final AVChatCallback callback;

    SwitchToAudioCallback(AVChatManagerImpl avChatManagerImpl, AVChatCallback aVChatCallback) {
        manager = avChatManagerImpl;
        callback = aVChatCallback;
    }

    @Override
    public final void onException(Throwable th) {
        AVChatManagerImpl.notifyException(callback, th);
        Logger.info("AVChatManager", "send switch to audio request throws exception, e=" + th.getMessage());
    }

    @Override
    public final void onFailed(int i) {
        AVChatManagerImpl.notifyFailed(callback, i);
        Logger.info("AVChatManager", "send switch to audio request failed, code=" + i);
    }

    @Override
    public final void onSuccess(Object obj) {
        manager.setVideoEnabled(false);
        AVChatManagerImpl.notifySuccess(callback, null);
        Logger.info("AVChatManager", "send switch to audio request success");
    }
}
