// Stand-in for NetEase IM SDK internals: what the link hands sent and received packets to.
package com.netease.nimlib.session.connection;

import com.netease.nimlib.session.message.PacketMessage;

public interface PacketHandler2 {
    boolean handleSend(PacketMessage message);

    boolean handleReceive(PacketMessage message);
}
