// Stand-in for NetEase IM SDK internals: a packet the core sends on its own link.
package com.netease.nimlib.session.request;

public class OutgoingPacket extends com.netease.nimlib.session.packet.OutgoingPacket {
}
