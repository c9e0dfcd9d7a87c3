/*
 * Follows network changes during a call: a disconnect marks the call not reconnectable, and a
 * reconnect schedules the reconnect step.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.log.Logger;
import com.netease.nrtc.engine.rawapi.toolbox.ConnectivityMonitor;

final class ConnectivityCallback implements ConnectivityMonitor.Callback {
    final AVChatManagerImpl manager;

    ConnectivityCallback(AVChatManagerImpl avChatManagerImpl) {
        manager = avChatManagerImpl;
    }

    @Override
    public final void onNetworkDisconnect(int type) {
        manager.reconnectable = false;
        Logger.info("AVChatManager", "onNetworkDisconnect");
    }

    @Override
    public final void onNetworkReconnect(int oldType, int newType) {
        Logger.info("AVChatManager", "onNetworkReconnect");
        // Removing before posting leaves one pending reconnect run, 2000 ms after the latest
        // reconnect, and keeps the calling timeout from firing.
        manager.mainHandler.removeCallbacks(manager.callingTimeoutRunnable);
        manager.mainHandler.removeCallbacks(manager.reconnectRunnable);
        manager.mainHandler.postDelayed(manager.reconnectRunnable, 2000L);
    }
}
