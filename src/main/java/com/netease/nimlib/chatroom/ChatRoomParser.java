/*
 * Static helpers that turn a PacketReader into a ChatRoomMember or a ChatRoomInfo, copying each
 * field from its integer tag. Integer flags become booleans by comparing with 1, and extension
 * strings become maps through JsonUtil.toMap.
 */
package com.netease.nimlib.chatroom;

import com.netease.nimlib.core.protocol.property.PacketReader;
import com.netease.nimlib.send.JsonUtil;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public final class ChatRoomParser {
    public static final ChatRoomMember parseMember(PacketReader packetReader) {

        ChatRoomMember chatRoomMember = new ChatRoomMember();
        chatRoomMember.setRoomId(packetReader.getString(1));
        chatRoomMember.setAccount(packetReader.getString(2));
        // Tag 9 overrides the member type: a value of 1 makes the member a GUEST whatever tag 3
        // says. Any other value falls back to MemberType.typeOfValue on tag 3.
        int typeId = packetReader.getInt(9);
        if (typeId == 1) {
            chatRoomMember.setMemberType(MemberType.GUEST);
        } else {
            chatRoomMember.setMemberType(MemberType.typeOfValue(packetReader.getInt(3)));
        }
        chatRoomMember.setMemberLevel(packetReader.getInt(4));
        chatRoomMember.setNick(packetReader.getString(5));
        chatRoomMember.setAvatar(packetReader.getString(6));
        chatRoomMember.setExtension(JsonUtil.toMap(packetReader.getString(7)));
        chatRoomMember.setEnterTime(packetReader.getLong(10));
        // Only an exact 1 counts as true, so 0, 2 or any other value gives false. The same holds
        // for the black list, muted and valid flags below.
        chatRoomMember.setOnline(packetReader.getInt(8) == 1);
        chatRoomMember.setInBlackList(packetReader.getInt(12) == 1);
        chatRoomMember.setMuted(packetReader.getInt(13) == 1);
        chatRoomMember.setValid(packetReader.getInt(14) == 1);
        chatRoomMember.setUpdateTime(packetReader.getLong(15));
        return chatRoomMember;
    }

    public static final ChatRoomInfo parseInfo(PacketReader packetReader) {
        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
        chatRoomInfo.setRoomId(packetReader.getString(1));
        chatRoomInfo.setName(packetReader.getString(3));
        chatRoomInfo.setAnnouncement(packetReader.getString(4));
        chatRoomInfo.setBroadcastUrl(packetReader.getString(5));
        chatRoomInfo.setCreator(packetReader.getString(100));
        // The valid flag is stored as the raw int, unlike the member flags, which become booleans.
        chatRoomInfo.setValidFlag(packetReader.getInt(9));
        chatRoomInfo.setExtension(JsonUtil.toMap(packetReader.getString(12)));
        chatRoomInfo.setOnlineUserCount(packetReader.getInt(101));
        return chatRoomInfo;
    }
}
