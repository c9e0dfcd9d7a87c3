// Stand-in for NetEase IM SDK internals: the header of a notice (its type and status).
package com.netease.nimlib.core.packet;

import com.netease.nimlib.core.packet.pack.PacketReader;
import com.netease.nimlib.core.packet.pack.PacketWriter;

public class Notification {
    public short type;

    public short status;

    public void read(PacketReader reader) {
        type = reader.readShort();
        status = reader.readShort();
    }

    public void write(PacketWriter writer) {
        writer.writeShort(type);
        writer.writeShort(status);
    }

    @Override
    public String toString() {
        return "Notification{type=" + type + ", status=" + status + "}";
    }
}
