/*
 * Reacts to the server kicking the client out of a chat room. It logs the room id from the packet
 * header along with the kick reason. It then removes that room from the chat room manager with the
 * flag false, whatever the packet's result.
 */
package com.netease.nimlib.chatroom.handler;

import com.netease.nimlib.core.ChatRoomManager;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.session.handler.PacketHandler;
import com.netease.nimlib.session.packet.PacketMessage;
import com.netease.nimlib.session.packet.response.ChatRoomKickOutPacket;

public final class ChatRoomKickOutHandler extends PacketHandler {

    @Override
    public final void handle(PacketMessage packet) {
        String roomId = packet.header.roomId;
        ChatRoomKickOutPacket notify = (ChatRoomKickOutPacket) packet;
        ChatRoomManager manager = ChatRoomManager.Holder.instance;
        Logger.info("CHAT_ROOM_CORE", "on chat room kick out, room id=" + roomId + ", reason=" + notify.reason);
        manager.removeRoom(roomId, false);
    }
}
