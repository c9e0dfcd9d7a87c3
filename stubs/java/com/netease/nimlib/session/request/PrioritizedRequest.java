// Stand-in for NetEase IM SDK internals: a request made of a ready packet and a priority; nobody
// waits for its answer.
package com.netease.nimlib.session.request;

import com.netease.nimlib.session.incoming.PacketMessage;
import com.netease.nimlib.session.outgoing.OutgoingPacket;

public class PrioritizedRequest extends PendingRequest {
    private final OutgoingPacket packet;

    public PrioritizedRequest(com.netease.nimlib.session.packet.OutgoingPacket packet, RequestPriority priority) {
        super(priority);
        this.packet = wrap(packet);
    }

    private static OutgoingPacket wrap(final com.netease.nimlib.session.packet.OutgoingPacket packet) {
        if (packet instanceof OutgoingPacket) {
            return (OutgoingPacket) packet;
        }
        // keep the caller's header, so ids set on the request are the packet's ids
        return new OutgoingPacket() {
            @Override
            public com.netease.nimlib.session.packet.PacketHeader getHeader() {
                return packet.getHeader();
            }
        };
    }

    @Override
    public OutgoingPacket getPacket() {
        return packet;
    }

    @Override
    public void handleResponse(PacketMessage response) {
    }
}
