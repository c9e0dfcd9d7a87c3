// Stand-in for NetEase IM SDK internals: per-room state of the chat-room core (status, enter in
// progress, enter results, the message buffer of each room). The core reaches the one instance
// through three holder names.
package com.netease.nimlib.chatroom;

import com.netease.nimlib.dispatch.Transaction;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DatabaseRuntime {
    private final Map<String, StatusCode> statuses = new ConcurrentHashMap<>();

    private final Map<String, ChatRoomMessageBuffer> buffers = new ConcurrentHashMap<>();

    public final Map<String, Boolean> entering = new ConcurrentHashMap<>();

    public final Map<String, Transaction> enterTransactions = new ConcurrentHashMap<>();

    public final Map<String, EnterChatRoomResultData> enterResults = new ConcurrentHashMap<>();

    public StatusCode getStatus(String roomId) {
        return roomId == null ? null : statuses.get(roomId);
    }

    public void setStatus(String roomId, StatusCode status) {
        if (roomId != null && status != null) {
            statuses.put(roomId, status);
        }
    }

    public Transaction getEnterTransaction(String roomId) {
        return roomId == null ? null : enterTransactions.get(roomId);
    }

    /** The enter attempt is over: the room is no longer marked as entering. */
    public void finishEnter(String roomId) {
        entering.remove(roomId);
    }

    public synchronized ChatRoomMessageBuffer getMessageBuffer(String roomId) {
        ChatRoomMessageBuffer buffer = buffers.get(roomId);
        if (buffer == null) {
            buffer = new ChatRoomMessageBuffer(roomId);
            buffers.put(roomId, buffer);
        }
        return buffer;
    }

    /** Forgets the room: its status, enter state and buffered messages. */
    public synchronized void clear(String roomId) {
        statuses.remove(roomId);
        entering.remove(roomId);
        enterTransactions.remove(roomId);
        enterResults.remove(roomId);
        ChatRoomMessageBuffer buffer = buffers.remove(roomId);
        if (buffer != null) {
            buffer.reset();
        }
    }

    /** Forgets every room. */
    public synchronized void close() {
        for (String roomId : buffers.keySet().toArray(new String[0])) {
            clear(roomId);
        }
        statuses.clear();
        entering.clear();
        enterTransactions.clear();
        enterResults.clear();
    }

    private static final DatabaseRuntime INSTANCE = new DatabaseRuntime();

    public static final class Holder {
        public static final DatabaseRuntime instance = INSTANCE;
    }

    public static final class DatabaseHolder {
        public static final DatabaseRuntime instance = INSTANCE;
    }

    public static final class InstanceHolder {
        public static final DatabaseRuntime instance = INSTANCE;
    }
}
