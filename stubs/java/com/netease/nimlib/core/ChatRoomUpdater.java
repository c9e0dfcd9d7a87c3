// Stand-in for NetEase IM SDK internals: applies chat-room updates pushed by the server (a room or
// member changed or was removed). The stand-in's rooms live in its in-process services and no server
// pushes anything, so there is nothing to apply.
package com.netease.nimlib.core;

import java.util.List;

public final class ChatRoomUpdater {
    private ChatRoomUpdater() {
    }

    public static void onUpdate(Object data) {
    }

    public static void onRemove(Object data) {
    }

    public static void onUpdateList(List data) {
    }
}
