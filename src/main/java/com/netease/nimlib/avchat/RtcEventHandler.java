/*
 * Relays media engine callbacks to the manager and to its state observers. Most events are only
 * logged and forwarded; a failed channel join closes the session, and the departure of the current
 * chat's peer becomes a PEER_HANG_UP event for the hang-up observers instead of a leave notice.
 * Observers get accounts looked up from engine uids through accountByUid.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

final class RtcEventHandler implements IRtcEventHandler {
    final AVChatManagerImpl manager;

    RtcEventHandler(AVChatManagerImpl avChatManagerImpl) {
        manager = avChatManagerImpl;
    }

    @Override
    public final void onCallEstablished() {
        Logger.info("AVChatManager", "onCallEstablished");
        // The manager handles the established call before any observer is told.
        manager.handleCallEstablished();
        for (AVChatStateObserver observer : manager.stateObservers) {
            observer.onCallEstablished();
        }
    }

    @Override
    public final void onDeviceOpened(int error) {
        Logger.debug("AVChatManager", "onDeviceOpened " + error);
        // An error of 0 is not reported; observers hear only of nonzero errors.
        if (error != 0) {
            for (AVChatStateObserver observer : manager.stateObservers) {
                observer.onOpenDeviceError(error);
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
    public final void onJoinedChannel(int code, String filePath, String fileName) {
        Logger.info("AVChatManager", "onConnectedServer, res=" + code);
        // Any code other than 200 closes the session, yet observers still receive the code, 200
        // included, through onConnectedServer.
        if (code != 200) {
            manager.closeSession();
        }
        for (AVChatStateObserver observer : manager.stateObservers) {
            observer.onConnectedServer(code);
        }
    }

    @Override
    public final void onLeaveChannel() {
        // Leaving the channel is logged only, not forwarded.
        Logger.debug("AVChatManager", "onLeaveChannel");
    }

    @Override
    public final void onNetworkQuality(int quality) {
        Logger.info("AVChatManager", "onNetworkQuality " + quality);
        for (AVChatStateObserver observer : manager.stateObservers) {
            observer.onNetworkStatusChange(quality);
        }
    }

    @Override
    public final void onProtocolIncompatible(int protocol) {
        Logger.debug("AVChatManager", "onProtocolIncompatible " + protocol);
        for (AVChatStateObserver observer : manager.stateObservers) {
            observer.onProtocolIncompatible(protocol);
        }
    }

    @Override
    public final void onRecordEnd(String[] files, int event) {
        for (AVChatStateObserver observer : manager.stateObservers) {
            observer.onRecordEnd(files, event);
        }
    }

    @Override
    public final void onUserJoined(long uid) {
        Logger.info("AVChatManager", "onUserJoin, id=" + uid);
        for (AVChatStateObserver observer : manager.stateObservers) {
            // A uid missing from accountByUid reaches observers as a null account.
            observer.onUserJoin(manager.accountByUid.get(uid));
        }
    }

    @Override
    public final void onUserLeave(long uid, int event) {
        String account = manager.accountByUid.get(uid);
        Logger.info("AVChatManager", "onUserLeave, account=" + account + ", event=" + event);
        // An unknown uid, or a user other than the chat's peer, is forwarded as a plain leave;
        // when the account is known, chatInfo must be current.
        if (account == null || !account.equals(manager.chatInfo.getAccount())) {
            for (AVChatStateObserver observer : manager.stateObservers) {
                observer.onUserLeave(manager.accountByUid.get(uid), event);
            }
            return;
        }
        // the peer of the current chat left: treat it as a hang up
        AVChatCommonEvent hangUpEvent = new AVChatCommonEvent(AVChatEventType.PEER_HANG_UP, new AVChatDataImpl(manager.chatInfo.getChatId(), account, manager.chatInfo.getChatType()));
        // The event has captured the chat id and type before closeSession runs.
        manager.closeSession();
        AVChatManagerImpl.notifyObservers(manager.hangUpObservers, hangUpEvent);
    }

    @Override
    public final void onUserMuteAudio(long uid, boolean muted) {
    }

    @Override
    public final void onUserMuteVideo(long uid, boolean muted) {
    }

    @Override
    public final void onUserRecordStatusChange(long uid, boolean recording) {
    }

    @Override
    public final void onUserSwitchToAudio(long uid) {
    }

    @Override
    public final void onUserSwitchToVideo(long uid) {
    }
}
