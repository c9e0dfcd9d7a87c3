// Stand-in for NetEase IM SDK internals: builds a packet body.
package com.netease.nimlib.core.packet.pack;

import com.netease.nimlib.core.packet.Notification;

import java.io.ByteArrayOutputStream;

public class PacketWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void write(Notification notification) {
        notification.write(this);
    }

    public void write(byte[] data) {
        out.write(data, 0, data.length);
    }

    public void writeShort(short value) {
        out.write(value >> 8);
        out.write(value);
    }

    public byte[] build() {
        return out.toByteArray();
    }
}
