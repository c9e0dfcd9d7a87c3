/*
 * Fills in the keep-alive hooks for a ConnectionManager. Pings go out through the manager's
 * untyped send, and a read timeout tears the connection down through handleConnectFailure.
 */
package com.netease.nimlib.connection;

import com.netease.nimlib.core.protocol.request.PingPacket;
import com.netease.nimlib.log.Logger;

/**
 * 连接存活控制器-客户端
 */
final class ClientKeepAlive extends KeepAliveManager {
    final ConnectionManager owner;

    ClientKeepAlive(ConnectionManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final void sendPing() {
        // Uses send(Object), which skips the isConnected check, so a ping goes out whenever a
        // channel is set.
        owner.send(new PingPacket());
    }

    @Override
    protected final void onReadTimeout() {
        Logger.info("core", "keep alive on timeout");
        owner.handleConnectFailure();
    }
}
