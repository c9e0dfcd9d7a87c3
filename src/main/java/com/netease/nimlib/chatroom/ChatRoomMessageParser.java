/*
 * Builds a chat room ChatMessage from a PacketReader whose fields are read by integer tag. When
 * asked, it first discards messages whose uuid is already in the room's recent-uuid buffer. The
 * room id under tag 22 picks that buffer from DatabaseRuntime and also becomes the message's
 * session id. Each returned message is marked successful with the default attachment status, and
 * applyExtra from MessageParserBase handles the extra tag last.
 */
package com.netease.nimlib.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.core.protocol.property.PacketReader;
import com.netease.nimlib.send.ChatMessage;
import com.netease.nimlib.send.JsonUtil;
import com.netease.nimlib.send.MessageParserBase;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class ChatRoomMessageParser extends MessageParserBase {
    /**
     * Returns null only when verify is true and the uuid is non-empty and already recorded for the
     * room. A message with an empty uuid is never treated as a duplicate.
     */
    public static ChatMessage parse(PacketReader packetReader, boolean verify) {
        if (verify) {
            String roomId = packetReader.getString(22);
            String messageId = packetReader.getString(1);
            // a message already seen in this room is dropped
            boolean duplicate = (!TextUtils.isEmpty(messageId) && DatabaseRuntime.DatabaseHolder.instance.getMessageBuffer(roomId).recentUuids.contains(messageId));
            if (duplicate) {
                return null;
            }
        }
        ChatMessage message = new ChatMessage();
        message.uuid = packetReader.getString(1);
        message.msgTypeValue = packetReader.getInt(2);
        message.setAttachStr(packetReader.getString(3));
        message.remoteExtension = packetReader.getString(4);
        ChatRoomMessageExtension chatRoomExt = new ChatRoomMessageExtension();

        chatRoomExt.setRoleInfoTimeTag(packetReader.getLong(6));
        chatRoomExt.setSenderNick(packetReader.getString(7));
        chatRoomExt.setSenderAvatar(packetReader.getString(8));
        chatRoomExt.setSenderExtension(JsonUtil.toMap(packetReader.getString(9)));
        message.setChatRoomMessageExtension(chatRoomExt);
        message.time = packetReader.getLong(20);
        message.setFromAccount(packetReader.getString(21));
        message.sessionId = packetReader.getString(22);
        // The session type is fixed to ChatRoom whatever the packet holds.
        message.sessionType = SessionTypeEnum.ChatRoom;
        message.setStatus(MsgStatusEnum.success);
        message.setAttachStatus(AttachStatusEnum.def);
        // For text messages the content is the attachment string itself, read with
        // getAttachStr(false). Other types get no content here.
        if (message.getMsgType() == MsgTypeEnum.text) {
            message.setContent(message.getAttachStr(false));
        }
        // Tag -3 is applied after all other fields are set, so applyExtra sees the fully built
        // message.
        applyExtra(message, packetReader.getString(-3));
        return message;
    }
}
