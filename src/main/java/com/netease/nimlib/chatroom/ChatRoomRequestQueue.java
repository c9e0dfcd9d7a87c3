/*
 * Request queue that keeps a separate RequestQueue for each chat room id and forwards work to it.
 * enqueue sends each ChatRoomRequest to its room's queue, creating and starting that queue on
 * first use. Responses and lookups are offered to each room queue in turn until one accepts. The
 * map is created lazily and changed under this object's monitor, and CoreRuntime also changes it
 * directly under the same lock when it resets a room.
 */
package com.netease.nimlib.chatroom;

import com.netease.nimlib.session.outgoing.OutgoingPacket;
import com.netease.nimlib.session.incoming.PacketMessage;
import com.netease.nimlib.session.request.ChatRoomRequest;
import com.netease.nimlib.session.request.PendingRequest;
import com.netease.nimlib.session.request.RequestQueue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChatRoomRequestQueue extends RequestQueue {
    /**
     * Maps room id to queue. It stays null until the first room queue is requested, so readers
     * test for null before iterating.
     */
    Map<String, RequestQueue> queueMap;


    private Map<String, RequestQueue> getQueueMap() {
        if (queueMap == null) {
            // The second null test inside the lock stops two threads from each installing their
            // own map.
            synchronized (this) {
                if (this.queueMap == null) {
                    this.queueMap = new HashMap(1);
                }
            }
        }
        return queueMap;
    }

    /**
     * Does nothing here, because each room queue is started when getOrCreateQueue creates it.
     */
    @Override
    public final void start() {
    }

    /**
     * Gets or creates the room's queue and has it resend everything it holds. CoreRuntime calls
     * this when a room's status turns to LOGINED.
     */
    public final void resetRoom(String chatRoomId) {
        RequestQueue queue = getOrCreateQueue(chatRoomId);
        queue.resendAll();
    }

    @Override
    public final boolean dispatchResponse(PacketMessage packet) {
        if (this.queueMap != null) {
            synchronized (this) {
                Iterator entityIterator = this.queueMap.values().iterator();

                while (entityIterator.hasNext()) {
                    RequestQueue queue = (RequestQueue) entityIterator.next();
                    // The first room queue that claims the packet ends the search. false means no
                    // room queue recognised it.
                    if (queue.dispatchResponse(packet)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean enqueue(PendingRequest request) {
        // Requests that are not a ChatRoomRequest are refused with false and never queued.
        if (request instanceof ChatRoomRequest) {
            String chatRoomId = ((ChatRoomRequest) request).roomId;
            RequestQueue queue = getOrCreateQueue(chatRoomId);
            return queue.enqueue(request);
        }
        return false;
    }

    final RequestQueue getOrCreateQueue(String chatRoomId) {
        RequestQueue queue = this.getQueueMap().get(chatRoomId);
        if (queue == null) {
            synchronized (this) {
                // The lookup is repeated under the lock, so two callers asking for the same new
                // room share one queue.
                queue = this.queueMap.get(chatRoomId);
                if (queue == null) {
                    queue = new RequestQueue();
                    queue.start();
                    this.queueMap.put(chatRoomId, queue);
                }
            }
        }
        return queue;
    }

    @Override
    public final void stop() {
        // After super.stop, every room queue is stopped and the map emptied, so a later enqueue
        // builds fresh queues.
        super.stop();
        if (this.queueMap != null) {
            synchronized (this) {
                Iterator entityIterator = this.queueMap.values().iterator();

                while (entityIterator.hasNext()) {
                    RequestQueue queue = (RequestQueue) entityIterator.next();
                    queue.stop();
                }

                this.queueMap.clear();
            }
        }

    }

    @Override
    public final boolean containsRequest(PacketMessage packet) {
        // Returns true as soon as any room queue holds a request matching the packet. It returns
        // false while no room queue exists.
        if (this.queueMap != null) {
            Iterator entityIterator = this.queueMap.values().iterator();

            while (entityIterator.hasNext()) {
                RequestQueue queue = (RequestQueue) entityIterator.next();
                if (queue.containsRequest(packet)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final OutgoingPacket getRequestPacket(PacketMessage packet) {
        if (this.queueMap != null) {
            Iterator entityIterator = this.queueMap.values().iterator();

            while (entityIterator.hasNext()) {
                RequestQueue queue = (RequestQueue) entityIterator.next();
                OutgoingPacket result = queue.getRequestPacket(packet);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }
}
