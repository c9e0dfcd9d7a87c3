// Stand-in for NetEase IM SDK internals: chat-room requests waiting for their ack (by request id),
// and the member ids acks gave back.
package com.netease.nimlib.core.connection.pending;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.core.protocol.notify.ChatRoomPendingAckPacket;

import java.util.HashMap;
import java.util.Map;

public final class PendingRequestManager {
    private static final PendingRequestManager INSTANCE = new PendingRequestManager();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Map<String, PendingMembers> requests = new HashMap<>();

    private final Map<String, PendingRequest> pending = new HashMap<>();

    public static PendingRequestManager getInstance() {
        return INSTANCE;
    }

    /** The request the ack answers (the ack's request id), or null. */
    public synchronized PendingRequest find(ChatRoomPendingAckPacket ack) {
        return pending.get(String.valueOf(ack.header.requestId));
    }

    public synchronized void remove(String requestId) {
        pending.remove(requestId);
    }

    public interface Callback {
        void onResult(short code);
    }

    public static class PendingRequest {
        public String requestId;

        public Runnable timeoutTask;

        public Callback callback;
    }
}
