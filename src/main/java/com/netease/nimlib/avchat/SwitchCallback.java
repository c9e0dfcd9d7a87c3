package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;

/**
 * Only a successful switch to video changes local state; a switch with enabled false just reports
 * success.
 */
final class SwitchCallback implements RequestCallback {
    final AVChatManagerImpl manager;
    final boolean enabled;
    final AVChatCallback callback;

    SwitchCallback(AVChatManagerImpl avChatManagerImpl, boolean z, AVChatCallback aVChatCallback) {
        manager = avChatManagerImpl;
        enabled = z;
        callback = aVChatCallback;
    }

    @Override
    public final void onException(Throwable th) {
        AVChatManagerImpl.notifyException(callback, th);
    }

    @Override
    public final void onFailed(int i) {
        AVChatManagerImpl.notifyFailed(callback, i);
    }

    @Override
    public final void onSuccess(Object obj) {
        if (enabled) {
            manager.setVideoEnabled(true);
        }
        AVChatManagerImpl.notifySuccess(callback, null);
    }
}
