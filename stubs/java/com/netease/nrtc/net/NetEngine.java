// Stand-in for the NetEase RTC engine's network layer (native in the real engine). The stand-in has
// no such layer: joining fails, nothing is sent and no traffic is counted.
package com.netease.nrtc.net;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetEngine {
    public interface Callback {
        void onProtocolIncompatible(int protocol);

        void onNetChange(int type);

        void onPeerNetChange(int type);

        void onDataMessage(byte[] data, long uid);

        void onVoicePacket(byte[] data, long uid, int timestamp, int length);

        void onVideoPacket(byte[] data, long uid, int timestamp, int frameType, int length);

        void onDisconnectServer();

        void onConnectedServer(auth_result result);

        void onTraceValue(int value);

        void onRtcModeChange(long uid, int mode);

        void onMuteStatusChange(long uid, boolean mute);

        void onCameraStatusChange(long uid, boolean enabled);

        void onRecordStatusChange(long uid, boolean recording);

        void onPeerDisconnected();

        void onCallEstablished(rtc_parameter parameter);

        void onUserJoin(long uid);

        void onUserLeave(long uid, int error);

        void onSelfLeave();

        void onRequestKeyFrame(long uid);
    }

    public static final AtomicBoolean destroyed = new AtomicBoolean(true);

    public static final AtomicBoolean logoutDone = new AtomicBoolean(true);

    public static final AtomicBoolean loggingOut = new AtomicBoolean(false);

    final Callback callback;

    public NetEngine(Callback callback) {
        this.callback = callback;
    }

    public static boolean joinChannel(net_config config) {
        return false;
    }

    public static void rejoin() {
    }

    public static void destroy() {
        destroyed.set(true);
    }

    public static void updateThresholds(int rateMax, int rateMin, int rttMax, int rttMin, int upWeight,
            int downWeight, int limit) {
    }

    public static void sendRelay(byte[] data, int size, int uid) {
    }

    public static void sendMedia(byte[] data, int size, int uid) {
    }

    public static void sendCommand(String cmd, long uid) {
    }

    /** Null: no traffic was counted. */
    public static long[] fetchTraffic(int freeze, int gap, int out) {
        return null;
    }

    public static void setLoginType(int type) {
    }

    public static void setRtcType(int type) {
    }
}
