// Stand-in for the NetEase IM SDK (public API, AV chat): the ways a call times out.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatTimeOutEvent {
    OUTGOING_TIMEOUT,
    INCOMING_TIMEOUT,
    NET_BROKEN_TIMEOUT
}
