/*
 * Handles a close-room response: a successful packet removes the room named in its header from the
 * chat room manager with the flag false and logs it, while a failed packet is ignored.
 */
package com.netease.nimlib.chatroom.handler;

import com.netease.nimlib.core.ChatRoomManager;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.session.handler.PacketHandler;
import com.netease.nimlib.session.packet.PacketMessage;

public final class ChatRoomCloseHandler extends PacketHandler {

    @Override
    public final void handle(PacketMessage packet) {
        if (packet.isSuccess()) {
            ChatRoomManager manager = ChatRoomManager.Holder.instance;
            String roomId = packet.header.roomId;
            manager.removeRoom(roomId, false);
            Logger.info("CHAT_ROOM_CORE", "on close chat room, room id=" + roomId);
        }
    }
}
