/*
 * Per-room state for incoming chat room messages. It holds a bounded queue of recently seen
 * message uuids used to drop duplicates, the list of messages waiting for delivery, and the timing
 * fields that AddMessagesTask and FlushRunnable use to throttle delivery. A handler named after
 * the room is created lazily and runs the delayed flush. reset drops all of this state.
 */
package com.netease.nimlib.chatroom;

import android.os.Handler;

import com.netease.nimlib.send.ChatMessage;
import com.netease.nimlib.thread.handler.HandlerManager;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChatRoomMessageBuffer {
    private final String roomId;
    private Handler handler;
    /**
     * Oldest uuid at the head. ChatRoomMessageParser checks this queue to discard repeated
     * messages.
     */
    Queue<String> recentUuids = new ConcurrentLinkedQueue();
    List<ChatMessage> pendingMessages = new CopyOnWriteArrayList();
    long lastFlushTime = 0L;
    boolean flushScheduled = false;
    Runnable flushRunnable = new FlushRunnable(this);


    public ChatRoomMessageBuffer(String roomId) {
        this.roomId = roomId;
    }

    public final void reset() {
        this.recentUuids.clear();
        // The queued flush is cancelled before the handler reference is dropped, so no queued
        // flush runs against the cleared state.
        this.getHandler().removeCallbacks(this.flushRunnable);
        this.handler = null;
        this.pendingMessages.clear();
        this.lastFlushTime = 0L;
        this.flushScheduled = false;
    }

    public final void add(List<ChatMessage> messages) {
        // An empty batch leaves the uuid queue untouched.
        if (messages.isEmpty()) {
            return;
        }
        Iterator messageIterator = messages.iterator();

        // only the latest 500 uuids are remembered
        while (messageIterator.hasNext()) {
            ChatMessage message = (ChatMessage) messageIterator.next();
            // Example: with 500 uuids stored, a batch of 3 evicts the 3 oldest one at a time, so
            // the count stays at 500.
            if (this.recentUuids.size() >= 500) {
                this.recentUuids.poll();
            }
            this.recentUuids.add(message.getUuid());
        }

    }

    public final Handler getHandler() {
        if (this.handler == null) {
            this.handler = HandlerManager.getInstance().newHandler("RoomMessage_" + this.roomId);
        }
        return this.handler;
    }
}
