/*
 * Relays network changes to the session's channel sender as a NetworkStateRequest, marked true
 * when the network becomes available and false when it is lost.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.network.NetworkStateMonitor;
import com.netease.nimlib.transport.request.NetworkStateRequest;

final class ClientStatusListener implements NetworkStateMonitor.NetworkListener {
    final SessionManager manager;
    ClientStatusListener(SessionManager manager) {
        this.manager = manager;
    }
    @Override
    public final void onNetworkAvailable() {
        manager.channelSender.send(2, new NetworkStateRequest(true));
    }
    @Override
    public final void onNetworkLost() {
        manager.channelSender.send(2, new NetworkStateRequest(false));
    }
}
