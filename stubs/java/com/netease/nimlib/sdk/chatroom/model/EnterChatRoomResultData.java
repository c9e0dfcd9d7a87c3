// Stand-in for the NetEase IM SDK (public API): the outcome of enterChatRoom: code, status, room details and this account's member entry.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.StatusCode;

import java.io.Serializable;

public class EnterChatRoomResultData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String roomId;
    private final int resCode;
    private final StatusCode status;
    private final ChatRoomInfo roomInfo;
    private final ChatRoomMember member;

    public EnterChatRoomResultData(String roomId, int resCode, StatusCode status, ChatRoomInfo roomInfo,
                                   ChatRoomMember member) {
        this.roomId = roomId;
        this.resCode = resCode;
        this.status = status;
        this.roomInfo = roomInfo;
        this.member = member;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getResCode() {
        return resCode;
    }

    public StatusCode getStatus() {
        return status;
    }

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ChatRoomMember getMember() {
        return member;
    }
}
