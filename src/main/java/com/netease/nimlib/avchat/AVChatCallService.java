package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.constant.ControlCommand;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

public interface AVChatCallService {
    /**
     * Each call returns a future for the server reply; keep-calling yields the accounts still to
     * notify.
     */
    InvocationFuture<Void> accept(AVChatDataImpl aVChatDataImpl);

    AbortableFuture<AVChatDataImpl> call(String str, AVChatType aVChatType, AVChatNotifyOption aVChatNotifyOption);

    InvocationFuture<Void> hangUp(long j);

    InvocationFuture<Void> reject(AVChatDataImpl aVChatDataImpl);

    InvocationFuture<Void> sendControlCommand(long j, ControlCommand controlCommand);

    InvocationFuture<SerializableStringList> sendKeepCallingNotifyToIOS(AVChatDataImpl aVChatDataImpl);
}
