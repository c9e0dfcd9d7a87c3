package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

/**
 * Forwards engine events to the manager's state observers, logging each one.
 */
final class RtcEventHandler implements IRtcEventHandler {
    final AVChatManagerImpl manager;

    RtcEventHandler(AVChatManagerImpl avChatManagerImpl) {
        manager = avChatManagerImpl;
    }

    @Override
    public final void onCallEstablished() {
        Logger.info("AVChatManager", "onCallEstablished");
        // The manager updates its own state before observers are told, so they see the established
        // call.
        manager.handleCallEstablished();
        for (AVChatStateObserver observer : manager.stateObservers) {
            observer.onCallEstablished();
        }
    }

    @Override
    public final void onDeviceOpened(int i) {
        Logger.debug("AVChatManager", "onDeviceOpened " + i);
        // Zero means the device opened; only nonzero codes reach observers as errors.
        if (i != 0) {
            for (AVChatStateObserver observer : manager.stateObservers) {
                observer.onOpenDeviceError(i);
            }
        }
    }

    @Override
    public final void onDisconnectServer() {
        Logger.debug("AVChatManager", "onDisconnectServer ");
        for (AVChatStateObserver observer : manager.stateObservers) {
            observer.onDisconnectServer();
        }
    }

    @Override
    public final void onJoinedChannel(int i, String str, String str2) {
        Logger.info("AVChatManager", "onConnectedServer, res=" + i);
        // Any result other than 200 closes the session, yet observers still get the code.
        if (i != 200) {
            manager.closeSession();
        }
        for (AVChatStateObserver observer : manager.stateObservers) {
            observer.onConnectedServer(i);
        }
    }

    @Override
    public final void onLeaveChannel() {
        Logger.debug("AVChatManager", "onLeaveChannel");
    }

    @Override
    public final void onNetworkQuality(int i) {
        Logger.info("AVChatManager", "onNetworkQuality " + i);
        for (AVChatStateObserver observer : manager.stateObservers) {
            observer.onNetworkStatusChange(i);
        }
    }

    @Override
    public final void onProtocolIncompatible(int i) {
        Logger.debug("AVChatManager", "onProtocolIncompatible " + i);
        for (AVChatStateObserver observer : manager.stateObservers) {
            observer.onProtocolIncompatible(i);
        }
    }

    @Override
    public final void onRecordEnd(String[] strArr, int i) {
        for (AVChatStateObserver observer : manager.stateObservers) {
            observer.onRecordEnd(strArr, i);
        }
    }

    @Override
    public final void onUserJoined(long j) {
        Logger.info("AVChatManager", "onUserJoin, id=" + j);
        for (AVChatStateObserver observer : manager.stateObservers) {
            // An unknown uid passes null to observers.
            observer.onUserJoin(manager.accountByUid.get(j));
        }
    }

    @Override
    public final void onUserLeave(long j, int i) {
        String str = manager.accountByUid.get(j);
        Logger.info("AVChatManager", "onUserLeave, account=" + str + ", event=" + i);
        // Users other than the chat peer, or with no known account, only reach state observers;
        // the peer's leave is reported as a hang up instead.
        if (str == null || !str.equals(manager.chatInfo.getAccount())) {
            for (AVChatStateObserver observer : manager.stateObservers) {
                observer.onUserLeave(manager.accountByUid.get(j), i);
            }
            return;
        }
        // the peer of the current chat left: treat it as a hang up
        AVChatCommonEvent event = new AVChatCommonEvent(AVChatEventType.PEER_HANG_UP, new AVChatDataImpl(manager.chatInfo.getChatId(), str, manager.chatInfo.getChatType()));
        manager.closeSession();
        AVChatManagerImpl.notifyObservers(manager.hangUpObservers, event);
    }

    @Override
    public final void onUserMuteAudio(long j, boolean z) {
    }

    @Override
    public final void onUserMuteVideo(long j, boolean z) {
    }

    @Override
    public final void onUserRecordStatusChange(long j, boolean z) {
    }

    @Override
    public final void onUserSwitchToAudio(long j) {
    }

    @Override
    public final void onUserSwitchToVideo(long j) {
    }
}
