// Stand-in for NetEase IM SDK internals: makes a message from a packet's tags (0 session type,
// 1 session id, 2 sender, 7 time, 8 type, 10 attachment, 11 uuid) and would store it; the core's
// database stores nothing here (see StorageManager).
package com.netease.nimlib.send;

import com.netease.nimlib.core.packet.property.PacketReader;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class MessageSaver {
    private MessageSaver() {
    }

    public static ChatMessage saveMessage(PacketReader packet, boolean notify, boolean unread) {
        ChatMessage message = new ChatMessage();
        message.sessionType = packet.getInt(0) == SessionTypeEnum.Team.getValue() ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
        message.sessionId = packet.getString(1);
        message.setFromAccount(packet.getString(2));
        message.time = packet.getLong(7);
        message.msgTypeValue = packet.getInt(8);
        message.setAttachStr(packet.getString(10));
        message.uuid = packet.getString(11);
        message.setStatus(MsgStatusEnum.success);
        return message;
    }

    public static ChatMessage saveLocalMessage(PacketReader packet) {
        return saveMessage(packet, false, false);
    }
}
