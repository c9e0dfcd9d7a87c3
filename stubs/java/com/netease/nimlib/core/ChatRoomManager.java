// Stand-in for NetEase IM SDK internals: the core's chat-room client (rooms on the shared link, their
// status, enter tracking). There is no chat-room link to NetEase: a removed room is forgotten, a
// status change is recorded and told to the SDK side.
package com.netease.nimlib.core;

import com.netease.nimlib.chatroom.CoreRuntime;
import com.netease.nimlib.chatroom.DatabaseRuntime;
import com.netease.nimlib.core.connection.LinkClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.thread.pool.HandlerManager;

public final class ChatRoomManager {
    public HandlerManager handlerManager;

    public LinkClient linkClient;

    public final ChatRoomPushClient pushClient = new ChatRoomPushClient();

    public final RoomRequestTracker requestTracker = new RoomRequestTracker();

    /** Forgets the room; notify tells the SDK side it is now UNLOGIN. */
    public void removeRoom(String roomId, boolean notify) {
        requestTracker.cancel(roomId);
        if (notify) {
            CoreRuntime.InstanceHolder.instance.onStatusChanged(new ChatRoomStatusChangeData(StatusCode.UNLOGIN, roomId));
        }
        CoreRuntime.InstanceHolder.instance.resetRoomData(roomId);
    }

    /** A link change for the room: 0 broken, 1 connecting, 2 connected. */
    public void updateStatus(String roomId, int linkState) {
        StatusCode status = linkState == 2 ? StatusCode.LOGINING : linkState == 1 ? StatusCode.CONNECTING : StatusCode.NET_BROKEN;
        if (DatabaseRuntime.Holder.instance.getStatus(roomId) != null) {
            CoreRuntime.InstanceHolder.instance.onStatusChanged(new ChatRoomStatusChangeData(status, roomId));
        }
    }

    /** Leaving the room ended (success false: it timed out); the room is dropped either way. */
    public void finishExit(String roomId, boolean success) {
        removeRoom(roomId, false);
    }

    public void reset() {
        requestTracker.clear();
        DatabaseRuntime.InstanceHolder.instance.close();
    }

    public static final class Holder {
        public static final ChatRoomManager instance = new ChatRoomManager();

        public static final ChatRoomManager INSTANCE = instance;
    }
}
