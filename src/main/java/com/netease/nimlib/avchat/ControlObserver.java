/*
 * Handles in-call control commands for the current chat. A BUSY reply is turned into a busy callee
 * answer and ends the call; other commands may switch local video and are then passed on to the
 * control observers.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.ControlCommand;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;

import java.util.ArrayList;
import java.util.List;

final class ControlObserver implements Observer {
    final AVChatManagerImpl manager;

    ControlObserver(AVChatManagerImpl avChatManagerImpl) {
        manager = avChatManagerImpl;
    }

    @Override
    public final void onEvent(Object obj) {
        AVChatControlEvent event = (AVChatControlEvent) obj;
        Logger.info("AVChatManager", "received control notification " + event.getControlCommand().name());
        // Commands for another chat id, or arriving with no current chat, are dropped.
        if (manager.chatInfo != null && manager.chatInfo.getChatId() == event.getChatId()) {
            // BUSY swaps the ringing for the peer-reject tone and stops the calling timeout, since
            // the call will not be answered.
            if (event.getControlCommand() == ControlCommand.BUSY) {
                manager.ringer.release();
                manager.ringer.play(RingerPlayer.CallEvent.PEER_REJECT);
                manager.mainHandler.removeCallbacks(manager.callingTimeoutRunnable);
                // copy first, closing the session may change the observer list
                List<Observer> observersCopy = new ArrayList(manager.calleeAckObservers.size());
                observersCopy.addAll(manager.calleeAckObservers);
                for (Observer observer : observersCopy) {
                    // Each observer gets its own event built from the current chat's id, account
                    // and type, and this loop runs before closeSession below.
                    observer.onEvent(new AVChatCalleeAckEvent(AVChatEventType.CALLEE_ACK_BUSY, new AVChatDataImpl(manager.chatInfo.getChatId(), manager.chatInfo.getAccount(), manager.chatInfo.getChatType())));
                }
                manager.closeSession();
                Logger.info("AVChatManager", " callee busy");
                return;
            }
            // Video is switched only when an engine exists.
            if (manager.rtcEngine != null) {
                if (event.getControlCommand() == ControlCommand.SWITCH_VIDEO_TO_AUDIO) {
                    manager.setVideoEnabled(false);
                } else if (event.getControlCommand() == ControlCommand.SWITCH_AUDIO_TO_VIDEO_AGREE) {
                    manager.setVideoEnabled(true);
                }
            }
            // BUSY returns above, so control observers see every command except BUSY.
            AVChatManagerImpl.notifyObservers(manager.controlObservers, event);
        }
    }
}
