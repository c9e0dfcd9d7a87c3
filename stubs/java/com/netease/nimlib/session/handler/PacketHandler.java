// Stand-in for NetEase IM SDK internals: handles one kind of received packet.
package com.netease.nimlib.session.handler;

import com.netease.nimlib.session.packet.PacketMessage;

public abstract class PacketHandler {
    public abstract void handle(PacketMessage packet);
}
