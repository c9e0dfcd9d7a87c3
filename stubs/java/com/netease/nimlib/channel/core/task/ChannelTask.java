// Stand-in for NetEase IM SDK internals: a transfer running on a channel (file up/download), which
// logout cancels.
package com.netease.nimlib.channel.core.task;

public class ChannelTask {
    public interface Callback {
        void cancel();
    }

    public volatile boolean cancelled;

    public Callback callback;
}
