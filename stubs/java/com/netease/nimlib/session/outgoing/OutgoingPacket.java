// Stand-in for NetEase IM SDK internals: an outgoing request packet; Result is what the link hands
// back for it (the packet received in answer).
package com.netease.nimlib.session.outgoing;

import com.netease.nimlib.session.incoming.PacketMessage;

public class OutgoingPacket extends com.netease.nimlib.session.packet.OutgoingPacket {
    public static class Result {
        public PacketMessage packet;
    }
}
