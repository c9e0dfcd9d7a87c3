// Stand-in for the NetEase IM SDK (public API, AV chat): a call event about one call.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.io.Serializable;

public class AVChatCommonEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    private final AVChatEventType event;
    private final AVChatData data;

    public AVChatCommonEvent(AVChatEventType event, AVChatData data) {
        this.event = event;
        this.data = data;
    }

    public AVChatEventType getEvent() {
        return event;
    }

    public long getChatId() {
        return data == null ? 0 : data.getChatId();
    }

    public String getAccount() {
        return data == null ? null : data.getAccount();
    }

    public AVChatType getChatType() {
        return data == null ? AVChatType.UNKNOWN : data.getChatType();
    }
}
