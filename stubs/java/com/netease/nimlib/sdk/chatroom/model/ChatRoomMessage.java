// Stand-in for the NetEase IM SDK (public API): a chat-room message: an IMMessage plus the sender's room profile.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
    ChatRoomMessageExtension getChatRoomMessageExtension();
}
