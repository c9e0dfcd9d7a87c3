// Stand-in for NetEase IM SDK internals: the notice that the account was kicked out of a chat room.
package com.netease.nimlib.session.packet.response;

import com.netease.nimlib.session.packet.PacketMessage;

public class ChatRoomKickOutPacket extends PacketMessage {
    public int reason;
}
