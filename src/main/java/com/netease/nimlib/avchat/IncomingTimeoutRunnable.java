/*
 * Fires when an incoming call goes unanswered: closes the session, stops the ringer and reports
 * INCOMING_TIMEOUT to the timeout observers, without checking any chat id.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;

final class IncomingTimeoutRunnable implements Runnable {
    final AVChatManagerImpl manager;

    IncomingTimeoutRunnable(AVChatManagerImpl avChatManagerImpl) {
        manager = avChatManagerImpl;
    }

    @Override
    public final void run() {
        manager.closeSession();
        manager.ringer.release();
        AVChatManagerImpl.notifyObservers(manager.timeoutObservers, AVChatTimeOutEvent.INCOMING_TIMEOUT);
        Logger.info("AVChatManager", "incoming timeout");
    }
}
