// Stand-in for NetEase IM SDK internals: the channels opened for transfers, by address.
package com.netease.nimlib.channel.core.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ChannelCache {
    public final Map<String, Object> channels = new HashMap<>();

    public final AtomicBoolean initialized = new AtomicBoolean();

    public static final class InstanceHolder {
        private static final ChannelCache INSTANCE = new ChannelCache();

        public static ChannelCache get() {
            return INSTANCE;
        }
    }
}
