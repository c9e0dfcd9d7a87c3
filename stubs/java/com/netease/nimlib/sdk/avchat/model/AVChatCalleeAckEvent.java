// Stand-in for the NetEase IM SDK (public API, AV chat): the callee agreed, refused or was busy.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatCalleeAckEvent extends AVChatCommonEvent {
    private static final long serialVersionUID = 1L;

    private boolean deviceReady;

    public AVChatCalleeAckEvent(AVChatEventType event, AVChatData data) {
        super(event, data);
    }

    /** Whether the local audio/video devices started when the callee agreed. */
    public boolean isDeviceReady() {
        return deviceReady;
    }

    public void setDeviceIsReady(boolean deviceReady) {
        this.deviceReady = deviceReady;
    }
}
