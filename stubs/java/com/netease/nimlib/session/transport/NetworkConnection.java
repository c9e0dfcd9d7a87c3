// Stand-in for NetEase IM SDK internals: the core's connection for chat-room pushes. There is no
// link; an answer made locally (a login timeout) goes to the handler, when there is one.
package com.netease.nimlib.session.transport;

import com.netease.nimlib.session.connection.PacketHandler2;
import com.netease.nimlib.session.message.PacketMessage;
import com.netease.nimlib.thread.pool.ResponseTimeoutPolicy;

public class NetworkConnection {
    final boolean chatRoom;

    final ResponseTimeoutPolicy timeout;

    final PacketHandler2 handler;

    public NetworkConnection(boolean chatRoom, ResponseTimeoutPolicy timeout, PacketHandler2 handler) {
        this.chatRoom = chatRoom;
        this.timeout = timeout;
        this.handler = handler;
    }

    public void onResponse(PacketMessage.Response response) {
        if (handler != null) {
            handler.handleReceive(response);
        }
    }
}
