/*
 * Runs when the lbs step of entering a chat room fails. It logs the room and failure code. If the
 * room was still CONNECTING, it notifies listeners of UNLOGIN with that code. It then removes the
 * room whether or not a notification was sent.
 */
package com.netease.nimlib.core;

import com.netease.nimlib.chatroom.DatabaseRuntime;
import com.netease.nimlib.event.ChatRoomStatusNotifier;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.StatusCode;

final class ChatRoomLbsFailTask implements Runnable {

    final ClientService service;
    final String roomId;
    final int code;

    ChatRoomLbsFailTask(ClientService service, String roomId, int code) {
        this.service = service;
        this.roomId = roomId;
        this.code = code;
    }

    @Override
    public final void run() {
        ChatRoomManager manager = ChatRoomManager.Holder.instance;
        Logger.info("CHAT_ROOM_CORE", "on enter chat room get lbs failed, room id=" + roomId + ", code=" + code);
        StatusCode status = DatabaseRuntime.Holder.instance.getStatus(roomId);
        if (status != null && status == StatusCode.CONNECTING) {
            ChatRoomStatusNotifier.notifyStatus(roomId, code, StatusCode.UNLOGIN, null, null);
        }
        manager.removeRoom(roomId, false);
    }
}
