/*
 * Handles the reply to a switch-to-audio request: failures and exceptions are passed to the caller
 * and logged, and only a success turns local video off before reporting success.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;

final class SwitchToAudioCallback implements RequestCallback {
    final AVChatManagerImpl manager;
    final AVChatCallback callback;

    SwitchToAudioCallback(AVChatManagerImpl avChatManagerImpl, AVChatCallback aVChatCallback) {
        manager = avChatManagerImpl;
        callback = aVChatCallback;
    }

    @Override
    public final void onException(Throwable exception) {
        AVChatManagerImpl.notifyException(callback, exception);
        Logger.info("AVChatManager", "send switch to audio request throws exception, e=" + exception.getMessage());
    }

    @Override
    public final void onFailed(int code) {
        AVChatManagerImpl.notifyFailed(callback, code);
        Logger.info("AVChatManager", "send switch to audio request failed, code=" + code);
    }

    @Override
    public final void onSuccess(Object obj) {
        // A failed request leaves local video unchanged; it is turned off only here, before the
        // caller hears of success.
        manager.setVideoEnabled(false);
        AVChatManagerImpl.notifySuccess(callback, null);
        Logger.info("AVChatManager", "send switch to audio request success");
    }
}
