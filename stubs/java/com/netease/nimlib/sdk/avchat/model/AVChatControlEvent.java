// Stand-in for the NetEase IM SDK (public API, AV chat): a control message from the other side.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.ControlCommand;

public class AVChatControlEvent extends AVChatCommonEvent {
    private static final long serialVersionUID = 1L;

    private final ControlCommand controlCommand;

    public AVChatControlEvent(AVChatData data, ControlCommand controlCommand) {
        super(AVChatEventType.CONTROL_NOTIFICATION, data);
        this.controlCommand = controlCommand;
    }

    public ControlCommand getControlCommand() {
        return controlCommand;
    }
}
