/*
 * Completes a pending request when its ack arrives. The matching request is looked up from the ack
 * and its timeout is cancelled. On success, any returned member ids are stored under the request
 * id. The callback then receives the result code before the request is removed.
 */
package com.netease.nimlib.chatroom.handler;

import com.netease.nimlib.core.connection.pending.PendingMembers;
import com.netease.nimlib.core.connection.pending.PendingRequestManager;
import com.netease.nimlib.core.protocol.notify.ChatRoomPendingAckPacket;
import com.netease.nimlib.session.handler.PacketHandler;
import com.netease.nimlib.session.packet.PacketMessage;

import java.util.List;

public final class ChatRoomPendingHandler extends PacketHandler {

    @Override
    public final void handle(PacketMessage packet) {
        PendingRequestManager manager = PendingRequestManager.getInstance();
        ChatRoomPendingAckPacket ack = (ChatRoomPendingAckPacket) packet;
        PendingRequestManager.PendingRequest request = manager.find(ack);

        if (request != null) {
            // Removing the posted timeout and clearing the field keeps the timeout task from
            // running once this request is answered.
            if (request.timeoutTask != null) {
                manager.handler.removeCallbacks(request.timeoutTask);
                request.timeoutTask = null;
            }

            if (ack.isSuccess()) {
                String key = request.requestId;
                List<String> adds = ack.memberIds;
                // A null or empty member list stores nothing; for example, three ids become a
                // PendingMembers entry holding those three.
                if (adds != null && adds.size() != 0) {
                    PendingMembers members = new PendingMembers(key, null, 3);
                    members.setMembers(adds.toArray(new String[adds.size()]));
                    // Writes to the requests map lock on the map itself.
                    synchronized (manager.requests) {
                        manager.requests.put(key, members);
                    }
                }
            }

            // The callback is cleared after its single call so it cannot be invoked twice.
            request.callback.onResult(ack.getResult());
            request.callback = null;
            manager.remove(request.requestId);
        }
    }
}
