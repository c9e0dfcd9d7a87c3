// Stand-in for NetEase IM SDK internals: the same property map (tag -> value) under this package's name.
package com.netease.nimlib.core.data.pack;

public class PacketReader extends com.netease.nimlib.core.protocol.property.PacketReader {
}
