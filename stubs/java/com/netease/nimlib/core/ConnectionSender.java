// Stand-in for NetEase IM SDK internals: sends a packet on the core's link. There is no link to
// NetEase, so nothing leaves the process.
package com.netease.nimlib.core;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.session.packet.OutgoingPacket;

public final class ConnectionSender {
    private static final ConnectionSender INSTANCE = new ConnectionSender();

    public static ConnectionSender getInstance() {
        return INSTANCE;
    }

    public boolean send(OutgoingPacket packet) {
        Logger.debug("core", "no link: " + packet.getClass().getSimpleName() + " not sent");
        return false;
    }
}
