/*
 * Runnable that adds a batch of chat room messages to a ChatRoomMessageBuffer. It then either
 * posts all pending messages to observeReceiveMessage observers at once or arms the buffer's
 * delayed flush. It reads and writes the buffer's pendingMessages, lastFlushTime and
 * flushScheduled, which it shares with FlushRunnable; FlushRunnable does the delayed post and
 * clears the flag.
 */
package com.netease.nimlib.chatroom;

import com.netease.nimlib.dispatch.EventStore;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;

import java.util.ArrayList;
import java.util.List;

public final class AddMessagesTask implements Runnable {

    final ChatRoomMessageBuffer buffer;
    final List messages;


    public AddMessagesTask(ChatRoomMessageBuffer buffer, List messages) {
        this.buffer = buffer;
        this.messages = messages;
    }

    @Override
    public final void run() {
        this.buffer.pendingMessages.addAll(this.messages);
        long now = System.currentTimeMillis();
        // deliver at once if the last delivery is at least 300 ms ago, else schedule one
        if (now - this.buffer.lastFlushTime >= 300L) {
            // Copying into a new list before clearing gives observers a snapshot that later
            // additions to pendingMessages cannot change.
            List buffered = new ArrayList();
            buffered.addAll(this.buffer.pendingMessages);
            this.buffer.pendingMessages.clear();
            if (!buffered.isEmpty()) {
                EventStore.post(ChatRoomServiceObserver.class.getSimpleName() + "/" + "observeReceiveMessage", buffered);
                // lastFlushTime moves only when something was posted, so an empty drain does not
                // start a new 300 ms window.
                this.buffer.lastFlushTime = System.currentTimeMillis();
            }
        } else if (!this.buffer.flushScheduled) {
            // Example: with the last flush at t=1000 and this run at t=1200, 200 < 300, so a flush
            // is queued for 300 ms later. The flag stops later batches in that window from queuing
            // a second one.
            this.buffer.getHandler().postDelayed(this.buffer.flushRunnable, 300L);
            this.buffer.flushScheduled = true;
        }

    }
}
