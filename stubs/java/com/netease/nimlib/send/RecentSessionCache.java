// Stand-in for NetEase IM SDK internals: the core's cache of recent sessions and of messages being
// sent (by uuid).
package com.netease.nimlib.send;

import java.util.HashMap;
import java.util.Map;

public final class RecentSessionCache {
    private static final RecentSessionCache INSTANCE = new RecentSessionCache();

    public final Map<String, Object> sessions = new HashMap<>();

    public final Map<String, ChatMessage> chats = new HashMap<>();

    public static RecentSessionCache getInstance() {
        return INSTANCE;
    }

    public void remove(String uuid) {
        chats.remove(uuid);
    }
}
