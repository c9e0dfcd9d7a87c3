/*
 * Ends the call with NET_BROKEN_TIMEOUT when it runs and the network has not come back.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;

final class NetBrokenTimeoutRunnable implements Runnable {
    final AVChatManagerImpl manager;

    NetBrokenTimeoutRunnable(AVChatManagerImpl avChatManagerImpl) {
        manager = avChatManagerImpl;
    }

    @Override
    public final void run() {
        // reconnectable is cleared by ConnectivityCallback on disconnect; while it is true this
        // run does nothing.
        if (!manager.reconnectable) {
            manager.closeSession();
            AVChatManagerImpl.notifyObservers(manager.timeoutObservers, AVChatTimeOutEvent.NET_BROKEN_TIMEOUT);
            Logger.info("AVChatManager", "net broken timeout");
        }
    }
}
