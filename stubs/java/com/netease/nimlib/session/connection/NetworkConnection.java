// Stand-in for NetEase IM SDK internals: the session's end of the link. No link to NetEase exists,
// so the only packets received are answers made locally, which go to the waiting requests.
package com.netease.nimlib.session.connection;

import com.netease.nimlib.chatroom.CoreRuntime;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.incoming.PacketMessage;
import com.netease.nimlib.timeout.policy.ResponseTimeoutPolicy;

public class NetworkConnection {
    final boolean chatRoom;

    final ResponseTimeoutPolicy timeout;

    final PacketHandler2 handler;

    public NetworkConnection(boolean chatRoom, ResponseTimeoutPolicy timeout, PacketHandler2 handler) {
        this.chatRoom = chatRoom;
        this.timeout = timeout;
        this.handler = handler;
    }

    public void onReceive(PacketMessage packet) {
        if (!SessionManager.getInstance().observers.dispatchResponse(packet)) {
            CoreRuntime.InstanceHolder.instance.requestQueues.dispatchResponse(packet);
        }
    }
}
