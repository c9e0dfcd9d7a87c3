/*
 * Delayed flush that AddMessagesTask posts on a ChatRoomMessageBuffer's handler. It drains the
 * buffer's pending messages into one list, posts that list to observeReceiveMessage observers, and
 * clears flushScheduled so the next throttled batch can schedule another flush.
 */
package com.netease.nimlib.chatroom;

import com.netease.nimlib.dispatch.EventStore;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;

import java.util.ArrayList;
import java.util.List;

final class FlushRunnable implements Runnable {
    final ChatRoomMessageBuffer buffer;


    FlushRunnable(ChatRoomMessageBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final void run() {
        // Removes any other queued copy of this runnable, so a second flush does not follow right
        // after this one.
        this.buffer.getHandler().removeCallbacks(this.buffer.flushRunnable);
        List buffered = new ArrayList();
        buffered.addAll(this.buffer.pendingMessages);
        this.buffer.pendingMessages.clear();
        if (!buffered.isEmpty()) {
            EventStore.post(ChatRoomServiceObserver.class.getSimpleName() + "/" + "observeReceiveMessage", buffered);
            this.buffer.lastFlushTime = System.currentTimeMillis();
        }

        // The flag is cleared even when nothing was posted.
        this.buffer.flushScheduled = false;
    }
}
