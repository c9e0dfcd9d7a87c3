// Stand-in for NetEase IM SDK internals: the running channel tasks, by key. The stand-in transfers no
// files through channels, so the registry stays empty unless a task is added.
package com.netease.nimlib.channel.core.task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TaskRegistry {
    private static final TaskRegistry INSTANCE = new TaskRegistry();

    public final Object lock = new Object();

    public final Map<String, List<ChannelTask>> tasks = new HashMap<>();

    public static TaskRegistry getInstance() {
        return INSTANCE;
    }

    public void remove(String key) {
        synchronized (lock) {
            tasks.remove(key);
        }
    }
}
