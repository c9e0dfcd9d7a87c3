// Stand-in for the NetEase IM SDK (public API, AV chat): one call.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.io.Serializable;

public interface AVChatData extends Serializable {
    String getAccount();

    long getChatId();

    AVChatType getChatType();

    String getExtra();

    long getTimeTag();
}
