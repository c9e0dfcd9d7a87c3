// Stand-in for NetEase IM SDK internals: owns tagged connections and forwards their state changes
// and messages to one listener.
package com.netease.nimlib.connection;

import com.netease.nimlib.session.incoming.PacketMessage;

public class ConnectionHost {
    public interface Listener {
        void onStateChanged(String tag, int state);

        void onMessage(PacketMessage.Response response);
    }

    Listener listener;
}
