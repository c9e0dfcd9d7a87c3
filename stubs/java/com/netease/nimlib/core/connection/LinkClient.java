// Stand-in for NetEase IM SDK internals: the core's link to the NetEase servers. The stand-in has no
// such link: connecting does nothing (no server address is known), sending drops the packet, and no
// room is ever on the link.
package com.netease.nimlib.core.connection;

import com.netease.nimlib.core.connection.link.ConnectRequest;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.session.request.OutgoingPacket;

import java.util.Collections;
import java.util.List;

public class LinkClient {
    /** Told when the link of the main session (room null) or of a room changes. */
    public interface Listener {
        void onStateChanged(String roomId, int state);
    }

    public final Connector connector = new Connector();

    final Listener listener;

    public LinkClient(Listener listener) {
        this.listener = listener;
    }

    public List<String> getRoomIds() {
        return Collections.emptyList();
    }

    public void send(OutgoingPacket packet) {
        Logger.debug("core", "no link: packet not sent");
    }

    public void disconnect(boolean clearRooms) {
    }

    public static final class Connector {
        public void connect(ConnectRequest request) {
            Logger.info("core", "no link to connect to, address=" + request.address);
        }
    }
}
