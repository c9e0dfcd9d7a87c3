/*
 * Ends the local call when the server reports a hang-up for the current chat: stops the ringer,
 * closes the session, then tells the hang-up observers.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;

final class HangUpObserver implements Observer {
    final AVChatManagerImpl manager;

    HangUpObserver(AVChatManagerImpl avChatManagerImpl) {
        manager = avChatManagerImpl;
    }

    @Override
    public final void onEvent(Object obj) {
        AVChatCommonEvent event = (AVChatCommonEvent) obj;
        // checkChatExists runs first, so a missing chat is caught before chatInfo is read; other
        // chat ids are ignored.
        if (manager.checkChatExists(null, "current chat info is null when received a hang up notify") && manager.chatInfo.getChatId() == event.getChatId()) {
            manager.ringer.release();
            manager.closeSession();
            AVChatManagerImpl.notifyObservers(manager.hangUpObservers, event);
            Logger.info("AVChatManager", "received hang up notification");
        }
    }
}
