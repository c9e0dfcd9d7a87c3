// Stand-in for NetEase IM SDK internals: where the chat-room core takes the packets of calls waiting
// for an answer. There is no chat-room link to NetEase, so it takes none (the session's request
// queue keeps them) and has nothing to close.
package com.netease.nimlib.chatroom;

import com.netease.nimlib.session.message.PacketMessage;

public final class ChatRoomPacketRouter {
    public boolean send(PacketMessage message) {
        return false;
    }

    public boolean receive(PacketMessage message) {
        return false;
    }

    public void close() {
    }
}
