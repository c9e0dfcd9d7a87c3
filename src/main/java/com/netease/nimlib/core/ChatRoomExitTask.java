/*
 * Runs when leaving a chat room times out: it logs the room id and calls finishExit on the manager
 * with false for that room.
 */
package com.netease.nimlib.core;

import com.netease.nimlib.log.Logger;

public final class ChatRoomExitTask implements Runnable {
    final ChatRoomManager roomClient;
    final String roomId;

    public ChatRoomExitTask(ChatRoomManager client, String roomId) {
        roomClient = client;
        this.roomId = roomId;
    }

    @Override
    public final void run() {
        Logger.info("CHAT_ROOM_CORE", "on exit chat room timeout, room id=" + roomId);
        roomClient.finishExit(roomId, false);
    }
}
