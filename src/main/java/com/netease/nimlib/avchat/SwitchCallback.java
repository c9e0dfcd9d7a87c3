/*
 * Handles the reply to a video switch request: failures go to the caller unchanged, and on success
 * local video is turned on when enabled is true before the caller hears of success.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;

final class SwitchCallback implements RequestCallback {
    final AVChatManagerImpl manager;
    final boolean enabled;
    final AVChatCallback callback;

    SwitchCallback(AVChatManagerImpl avChatManagerImpl, boolean enabled, AVChatCallback aVChatCallback) {
        manager = avChatManagerImpl;
        this.enabled = enabled;
        callback = aVChatCallback;
    }

    @Override
    public final void onException(Throwable exception) {
        AVChatManagerImpl.notifyException(callback, exception);
    }

    @Override
    public final void onFailed(int code) {
        AVChatManagerImpl.notifyFailed(callback, code);
    }

    @Override
    public final void onSuccess(Object obj) {
        // With enabled false the local video is left as it is.
        if (enabled) {
            manager.setVideoEnabled(true);
        }
        AVChatManagerImpl.notifySuccess(callback, null);
    }
}
