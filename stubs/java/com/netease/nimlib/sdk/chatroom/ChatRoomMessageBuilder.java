// Stand-in for the NetEase IM SDK (public API): builds outgoing chat-room messages for ChatRoomService.sendMessage.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.send.ChatMessage;
import com.netease.nimlib.send.a_2;

public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        a_2 message = create(roomId, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        a_2 message = create(roomId, MsgTypeEnum.custom);
        message.setAttachment(attachment);
        return message;
    }

    private static a_2 create(String roomId, MsgTypeEnum type) {
        a_2 message = new a_2();
        ChatMessage.initOutgoing(message, roomId, SessionTypeEnum.ChatRoom, type);
        return message;
    }
}
