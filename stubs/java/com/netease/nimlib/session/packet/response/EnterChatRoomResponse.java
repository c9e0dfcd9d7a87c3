// Stand-in for NetEase IM SDK internals: the server's answer to entering a chat room, with the room
// and member records as read from the packet.
package com.netease.nimlib.session.packet.response;

import com.netease.nimlib.core.protocol.property.PacketReader;
import com.netease.nimlib.session.packet.PacketMessage;

public class EnterChatRoomResponse extends PacketMessage {
    public PacketReader roomInfo;

    public PacketReader memberInfo;
}
