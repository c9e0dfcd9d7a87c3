// Stand-in for NetEase IM SDK internals: the ack of a pending chat-room request, with member ids.
package com.netease.nimlib.core.protocol.notify;

import com.netease.nimlib.session.packet.PacketMessage;

import java.util.List;

public class ChatRoomPendingAckPacket extends PacketMessage {
    public List<String> memberIds;
}
