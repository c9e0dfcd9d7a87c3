// Stand-in for NetEase IM SDK internals: a packet going out on the link. Nothing is ever written to
// a network here; the packet only carries its header.
package com.netease.nimlib.session.packet;

public class OutgoingPacket {
    private final PacketHeader header = new PacketHeader();

    public PacketHeader getHeader() {
        return header;
    }
}
