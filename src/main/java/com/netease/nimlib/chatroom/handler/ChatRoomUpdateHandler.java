/*
 * Dispatches successful chat room update notifications by type: 1 updates one entry, 2 removes
 * one, and 3 passes the data on as a list. Failed packets and any other type are ignored.
 */
package com.netease.nimlib.chatroom.handler;

import com.netease.nimlib.core.ChatRoomUpdater;
import com.netease.nimlib.core.protocol.notify.ChatRoomUpdateNotify;
import com.netease.nimlib.session.handler.PacketHandler;
import com.netease.nimlib.session.packet.PacketMessage;

import java.util.List;

public final class ChatRoomUpdateHandler extends PacketHandler {

    @Override
    public final void handle(PacketMessage packet) {
        if (!packet.isSuccess()) {
            return;
        }

        ChatRoomUpdateNotify notify = (ChatRoomUpdateNotify) packet;

        switch (notify.type) {
        case 1:
            ChatRoomUpdater.onUpdate(notify.data);
            break;
        case 2:
            ChatRoomUpdater.onRemove(notify.data);
            break;
        case 3:
            ChatRoomUpdater.onUpdateList((List) notify.data);
            break;
        }
    }
}
