// Stand-in for the NetEase IM SDK (public API, AV chat): the body of a call-record message.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public interface AVChatAttachment extends MsgAttachment {
    /** seconds */
    int getDuration();

    AVChatRecordState getState();

    AVChatType getType();
}
