// Stand-in for the NetEase IM SDK (public API, AV chat): in-call control messages between the two sides.
package com.netease.nimlib.sdk.avchat.constant;

public enum ControlCommand {
    UNKNOWN(-1),
    NOTIFY_AUDIO_ON(1),
    NOTIFY_AUDIO_OFF(2),
    NOTIFY_VIDEO_ON(3),
    NOTIFY_VIDEO_OFF(4),
    SWITCH_AUDIO_TO_VIDEO(5),
    SWITCH_AUDIO_TO_VIDEO_AGREE(6),
    SWITCH_AUDIO_TO_VIDEO_REJECT(7),
    SWITCH_VIDEO_TO_AUDIO(8),
    BUSY(9),
    NOTIFY_RECORD_START(10),
    NOTIFY_RECORD_STOP(11);

    private final int value;

    ControlCommand(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ControlCommand commandOfValue(int value) {
        for (ControlCommand e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return UNKNOWN;
    }
}
