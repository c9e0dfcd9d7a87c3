// Stand-in for NetEase IM SDK internals: a packet handed to the channel sender.
package com.netease.nimlib.transport.request;

import com.netease.nimlib.session.packet.OutgoingPacket;

public class ChannelSendRequest {
    public final OutgoingPacket packet;

    public ChannelSendRequest(OutgoingPacket packet) {
        this.packet = packet;
    }
}
