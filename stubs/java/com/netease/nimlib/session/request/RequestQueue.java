// Stand-in for NetEase IM SDK internals: the requests kept until their answer arrives (matched by
// the header's request and serial ids). There is no link to NetEase, so nothing is resent; an
// answer made locally (an error for a request) still reaches its request.
package com.netease.nimlib.session.request;

import com.netease.nimlib.session.incoming.PacketMessage;
import com.netease.nimlib.session.outgoing.OutgoingPacket;
import com.netease.nimlib.session.packet.PacketHeader;

import java.util.ArrayList;
import java.util.List;

public class RequestQueue {
    private final List<PendingRequest> requests = new ArrayList<>();

    private boolean running;

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
        requests.clear();
    }

    /** False when the queue is not running. */
    public synchronized boolean enqueue(PendingRequest request) {
        if (!running || request == null) {
            return false;
        }
        requests.add(request);
        return true;
    }

    public boolean add(PendingRequest request) {
        return enqueue(request);
    }

    /** No link: the requests stay queued until answered or the queue stops. */
    public void resendAll() {
    }

    private synchronized PendingRequest find(PacketMessage packet, boolean remove) {
        if (packet == null || packet.header == null) {
            return null;
        }
        for (int i = 0; i < requests.size(); i++) {
            PacketHeader header = requests.get(i).getPacket().getHeader();
            if (header.requestId == packet.header.requestId && header.serialId == packet.header.serialId) {
                return remove ? requests.remove(i) : requests.get(i);
            }
        }
        return null;
    }

    /** Hands the answer to its request and drops the request; false when none matches. */
    public boolean dispatchResponse(PacketMessage packet) {
        PendingRequest request = find(packet, true);
        if (request == null) {
            return false;
        }
        request.handleResponse(packet);
        return true;
    }

    public boolean containsRequest(PacketMessage packet) {
        return find(packet, false) != null;
    }

    public OutgoingPacket getRequestPacket(PacketMessage packet) {
        PendingRequest request = find(packet, false);
        return request == null ? null : request.getPacket();
    }

    /** Packets of the message layer are not queued requests; the queue does not take them. */
    public boolean handleSend(com.netease.nimlib.session.message.PacketMessage message) {
        return false;
    }

    public boolean handleReceive(com.netease.nimlib.session.message.PacketMessage message) {
        return false;
    }
}
