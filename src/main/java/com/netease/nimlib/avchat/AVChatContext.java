/*
 * Holds one shared instance, created when InstanceHolder is first used, whose public int state
 * starts at 0; CallState names the idle, incoming and dialing phases.
 */
package com.netease.nimlib.avchat;

public final class AVChatContext {
    private final String tag;
    public int state;

    public static final class InstanceHolder {
        public static final AVChatContext instance = new AVChatContext();
    }

    public enum CallState {
        IDLE,
        INCOMING_CALL,
        DIALING_OUT,
        DIALING_IN
    }

    public AVChatContext() {
        this.tag = "AVChatManager";
        this.state = 0;
    }
}
