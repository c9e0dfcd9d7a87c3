/*
 * Base type for a request whose packet the session sends and whose response a subclass handles,
 * with a cancelled flag and an optional priority. send prepares the packet header and passes the
 * request to SessionManager. sendError fakes a failed response by feeding an error packet, built
 * from the request's header, into the connection's receive path.
 */
package com.netease.nimlib.session.request;

import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.outgoing.OutgoingPacket;
import com.netease.nimlib.session.incoming.PacketMessage;

public abstract class PendingRequest {

    boolean cancelled;

    final RequestPriority priority;


    public PendingRequest(RequestPriority priority) {
        this.cancelled = false;
        this.priority = priority == null ? null : new RequestPriority(priority);
    }

    /**
     * A null priority counts as 0. CoreRuntime queues only requests whose priority is above 0.
     */
    public final int getPriority() {
        return this.priority != null ? this.priority.value : 0;
    }

    public abstract OutgoingPacket getPacket();

    public abstract void handleResponse(PacketMessage response);

    public final void sendError(short resCode) {
        PacketMessage.ErrorPacket packet = PacketMessage.ErrorPacket.create(getPacket().getHeader(), resCode);
        SessionManager.getInstance().connection.onReceive(packet);
    }

    public boolean send() {
        // The header is prepared before the request is handed to SessionManager.
        getPacket().getHeader().prepare();
        SessionManager.getInstance().sendRequest(this);
        return true;
    }
}
