// Stand-in for NetEase IM SDK internals: opens transfer channels. None is ever made in the stand-in,
// so the holder stays empty.
package com.netease.nimlib.channel.core.cache;

public class ChannelFactory {
    public void close() {
    }

    public static final class ChannelFactoryHolder {
        public static ChannelFactory instance;
    }
}
