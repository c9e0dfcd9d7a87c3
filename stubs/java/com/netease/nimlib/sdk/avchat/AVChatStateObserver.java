// Stand-in for the NetEase IM SDK (public API, AV chat): the call engine's state changes.
package com.netease.nimlib.sdk.avchat;

public interface AVChatStateObserver {
    void onCallEstablished();

    void onConnectedServer(int result);

    void onDisconnectServer();

    void onNetworkStatusChange(int value);

    void onOpenDeviceError(int code);

    void onProtocolIncompatible(int status);

    void onRecordEnd(String[] files, int event);

    void onUserJoin(String account);

    void onUserLeave(String account, int event);
}
