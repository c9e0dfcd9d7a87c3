// Stand-in for NetEase IM SDK internals: timeouts of chat-room enter requests, by room.
package com.netease.nimlib.core;

import java.util.HashMap;
import java.util.Map;

public final class RoomRequestTracker {
    private final Map<String, Runnable> timeouts = new HashMap<>();

    public synchronized void cancel(String roomId) {
        timeouts.remove(roomId);
    }

    synchronized void clear() {
        timeouts.clear();
    }
}
