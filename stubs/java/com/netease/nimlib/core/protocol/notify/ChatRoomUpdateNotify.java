// Stand-in for NetEase IM SDK internals: a chat-room update pushed by the server (1 update,
// 2 remove, 3 a list of updates) and its data.
package com.netease.nimlib.core.protocol.notify;

import com.netease.nimlib.session.packet.PacketMessage;

public class ChatRoomUpdateNotify extends PacketMessage {
    public int type;

    public Object data;
}
