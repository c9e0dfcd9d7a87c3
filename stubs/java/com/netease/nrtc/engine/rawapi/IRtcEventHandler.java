// Stand-in for the NetEase RTC engine API: what the engine reports to its user.
package com.netease.nrtc.engine.rawapi;

public interface IRtcEventHandler {
    void onCallEstablished();

    void onDeviceOpened(int error);

    void onDisconnectServer();

    void onJoinedChannel(int code, String filePath, String fileName);

    void onLeaveChannel();

    void onNetworkQuality(int quality);

    void onProtocolIncompatible(int protocol);

    void onRecordEnd(String[] files, int event);

    void onUserJoined(long uid);

    void onUserLeave(long uid, int event);

    void onUserMuteAudio(long uid, boolean muted);

    void onUserMuteVideo(long uid, boolean muted);

    void onUserRecordStatusChange(long uid, boolean recording);

    void onUserSwitchToAudio(long uid);

    void onUserSwitchToVideo(long uid);
}
