// Stand-in for the NetEase IM SDK (public API, AV chat): how a finished call ended, as shown in its chat record.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Success(1),
    Missed(2),
    Rejected(3),
    Canceled(4);

    private final int value;

    AVChatRecordState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AVChatRecordState stateOfValue(int value) {
        for (AVChatRecordState e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return Success;
    }
}
