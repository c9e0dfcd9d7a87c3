// Stand-in for NetEase IM SDK internals: the keep-alive ping.
package com.netease.nimlib.core.protocol.request;

import com.netease.nimlib.session.outgoing.OutgoingPacket;

public class PingPacket extends OutgoingPacket {
}
