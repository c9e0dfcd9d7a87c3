// Stand-in for NetEase IM SDK internals: reads a packet body (big-endian numbers, then the rest).
package com.netease.nimlib.core.packet.pack;

import java.nio.ByteBuffer;

public class PacketReader {
    private final ByteBuffer buffer;

    public PacketReader(byte[] data) {
        buffer = ByteBuffer.wrap(data == null ? new byte[0] : data);
    }

    public long readLong() {
        return buffer.getLong();
    }

    public short readShort() {
        return buffer.getShort();
    }

    /** What is left to read. */
    public byte[] getBody() {
        byte[] rest = new byte[buffer.remaining()];
        buffer.duplicate().get(rest);
        return rest;
    }
}
