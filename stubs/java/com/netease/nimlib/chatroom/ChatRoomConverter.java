// Stand-in for NetEase IM SDK internals: turns the room and member records of an enter answer into
// the public models, through the SDK's own ChatRoomParser.
package com.netease.nimlib.chatroom;

import com.netease.nimlib.core.protocol.property.PacketReader;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public final class ChatRoomConverter {
    private ChatRoomConverter() {
    }

    public static ChatRoomInfo toChatRoomInfo(PacketReader record) {
        return record == null ? null : ChatRoomParser.parseInfo(record);
    }

    public static ChatRoomMember toChatRoomMember(PacketReader record) {
        return record == null ? null : ChatRoomParser.parseMember(record);
    }
}
