// Stand-in for the NetEase IM SDK (public API, AV chat): options of an outgoing call's notification.
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatNotifyOption implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Extra text handed to the callee with the call. */
    public String extendMessage;
}
