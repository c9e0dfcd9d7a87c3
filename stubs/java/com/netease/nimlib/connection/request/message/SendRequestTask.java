// Stand-in for NetEase IM SDK internals: the pending request that carries a message send; its answer
// completes the waiting call with the answer's code.
package com.netease.nimlib.connection.request.message;

import com.netease.nimlib.session.incoming.PacketMessage;
import com.netease.nimlib.session.outgoing.OutgoingPacket;
import com.netease.nimlib.session.request.PendingRequest;
import com.netease.nimlib.session.request.RequestPriority;

public class SendRequestTask extends PendingRequest {
    final P2pSendRequest request;

    private final OutgoingPacket packet = new OutgoingPacket();

    public SendRequestTask(P2pSendRequest request, RequestPriority priority) {
        super(priority);
        this.request = request;
    }

    @Override
    public OutgoingPacket getPacket() {
        return packet;
    }

    @Override
    public void handleResponse(PacketMessage response) {
        if (request.callback != null) {
            request.callback.setCode(response.getResult()).complete();
        }
    }
}
