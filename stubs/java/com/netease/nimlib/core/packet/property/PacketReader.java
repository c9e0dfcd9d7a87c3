// Stand-in for NetEase IM SDK internals: the property map (tag -> value) with typed setters.
package com.netease.nimlib.core.packet.property;

public class PacketReader extends com.netease.nimlib.core.protocol.property.PacketReader {
    public void putString(int tag, String value) {
        put(tag, value);
    }

    public void putInt(int tag, int value) {
        put(tag, value);
    }

    public void putLong(int tag, long value) {
        put(tag, value);
    }
}
