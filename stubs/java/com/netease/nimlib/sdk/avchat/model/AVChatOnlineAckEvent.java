// Stand-in for the NetEase IM SDK (public API, AV chat): another client of the callee's account answered the call.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatOnlineAckEvent extends AVChatCommonEvent {
    private static final long serialVersionUID = 1L;

    private final int clientType;

    public AVChatOnlineAckEvent(AVChatEventType event, AVChatData data, int clientType) {
        super(event, data);
        this.clientType = clientType;
    }

    public int getClientType() {
        return clientType;
    }
}
