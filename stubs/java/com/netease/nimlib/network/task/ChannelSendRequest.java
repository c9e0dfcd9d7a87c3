// Stand-in for NetEase IM SDK internals: a packet handed to the channel sender, for one chat room.
package com.netease.nimlib.network.task;

import com.netease.nimlib.session.outgoing.OutgoingPacket;

public class ChannelSendRequest {
    public final OutgoingPacket packet;

    public String roomId;

    public ChannelSendRequest(OutgoingPacket packet) {
        this.packet = packet;
    }
}
