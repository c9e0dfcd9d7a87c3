/*
 * Handles the answer given by another of the callee's online clients for the current chat; agree
 * and reject alike close the session, stop the ringer and forward the event.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

final class OnlineAckObserver implements Observer {
    final AVChatManagerImpl manager;

    OnlineAckObserver(AVChatManagerImpl avChatManagerImpl) {
        manager = avChatManagerImpl;
    }

    @Override
    public final void onEvent(Object obj) {
        AVChatOnlineAckEvent event = (AVChatOnlineAckEvent) obj;
        // chatInfo is read directly, so a chat must be current while this is registered; other
        // chat ids are ignored.
        if (manager.chatInfo.getChatId() == event.getChatId()) {
            manager.closeSession();
            manager.ringer.release();
            AVChatManagerImpl.notifyObservers(manager.onlineAckObservers, event);
            Logger.info("AVChatManager", "received online client " + event.getClientType() + " ack " + (event.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "agree" : "reject"));
        }
    }
}
