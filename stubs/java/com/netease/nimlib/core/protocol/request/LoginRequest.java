// Stand-in for NetEase IM SDK internals: the login request and its properties (tag -> value).
package com.netease.nimlib.core.protocol.request;

import com.netease.nimlib.core.data.pack.PacketReader;
import com.netease.nimlib.session.packet.OutgoingPacket;

public class LoginRequest extends OutgoingPacket {
    public PacketReader properties;
}
