/*
 * Declares the call signalling requests an implementation must serve: placing, accepting,
 * rejecting and hanging up a call, in-call control commands, and the keep-calling notice, each
 * answered through a future.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.constant.ControlCommand;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

public interface AVChatCallService {
    InvocationFuture<Void> accept(AVChatDataImpl chatData);

    AbortableFuture<AVChatDataImpl> call(String account, AVChatType callType, AVChatNotifyOption notifyOption);

    InvocationFuture<Void> hangUp(long chatId);

    InvocationFuture<Void> reject(AVChatDataImpl chatData);

    InvocationFuture<Void> sendControlCommand(long chatId, ControlCommand controlCommand);

    /**
     * Takes the whole chat data rather than a chat id, and yields a string list instead of Void.
     */
    InvocationFuture<SerializableStringList> sendKeepCallingNotifyToIOS(AVChatDataImpl chatData);
}
