/*
 * Settles an enter-room attempt from the server's response. Only while the room's stored status is
 * still LOGINING does it cancel the tracked request, map the result code to a new status, record
 * that status and end the entering state. It then notifies listeners, adding room and member info
 * on success. A response that arrives when the room is in any other state is only logged.
 */
package com.netease.nimlib.chatroom.handler;

import com.netease.nimlib.chatroom.ChatRoomConverter;
import com.netease.nimlib.chatroom.DatabaseRuntime;
import com.netease.nimlib.core.ChatRoomManager;
import com.netease.nimlib.core.RoomRequestTracker;
import com.netease.nimlib.event.ChatRoomStatusNotifier;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.session.handler.PacketHandler;
import com.netease.nimlib.session.packet.PacketMessage;
import com.netease.nimlib.session.packet.response.EnterChatRoomResponse;

public final class ChatRoomEnterHandler extends PacketHandler {

    @Override
    public final void handle(PacketMessage packet) {
        ChatRoomManager manager = ChatRoomManager.Holder.instance;
        EnterChatRoomResponse response = (EnterChatRoomResponse) packet;
        String roomId = response.header.roomId;
        Logger.info("CHAT_ROOM_CORE",
                "on enter chat room response, room id=" + roomId + ", code=" + response.getResult());
        RoomRequestTracker tracker = manager.requestTracker;
        StatusCode code = DatabaseRuntime.Holder.instance.getStatus(roomId);
        if (code != null && code == StatusCode.LOGINING) {
            tracker.cancel(roomId);
            short resCode = response.getResult();
            StatusCode newStatus;
            // Any result outside the three listed codes, such as 500, leaves the room UNLOGIN.
            if (resCode == 200) {
                newStatus = StatusCode.LOGINED;
            } else if (resCode == 403) {
                newStatus = StatusCode.FORBIDDEN;
            } else if (resCode == 414) {
                newStatus = StatusCode.PWD_ERROR;
            } else {
                newStatus = StatusCode.UNLOGIN;
            }
            // The status, the entering flag and finishEnter are all updated before the notifier
            // runs, so listeners see the room already settled.
            DatabaseRuntime.Holder.instance.setStatus(roomId, newStatus);
            DatabaseRuntime.Holder.instance.entering.put(roomId, false);
            DatabaseRuntime.Holder.instance.finishEnter(roomId);
            ChatRoomInfo info = null;
            ChatRoomMember member = null;
            // On failure, info and member stay null and are passed to the notifier as null.
            if (response.isSuccess()) {
                info = ChatRoomConverter.toChatRoomInfo(response.roomInfo);
                member = ChatRoomConverter.toChatRoomMember(response.memberInfo);
            }
            ChatRoomStatusNotifier.notifyStatus(roomId, response.getResult(), newStatus, info, member);
            Logger.info("CHAT_ROOM_CORE", "chat room id=" + roomId + " status changed to " + newStatus);
        }
    }
}
