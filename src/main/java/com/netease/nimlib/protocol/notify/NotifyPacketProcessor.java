/*
 * Rewrites an incoming notification. A leading timestamp is consumed into a field, then the
 * Notification is read. Its status is forced to 0 when SdkConfig.mode is 2 and to 1 otherwise. A
 * new reader is built from the notification followed by reader.getBody().
 */
package com.netease.nimlib.protocol.notify;

import com.netease.nimlib.core.packet.Notification;
import com.netease.nimlib.core.packet.pack.PacketReader;
import com.netease.nimlib.core.packet.pack.PacketWriter;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.session.incoming.PacketMessage;
import com.netease.nimlib.session.incoming.PacketSpec;

/**
 * 通知包处理：读取通知头，按当前模式设置status字段后重新打包
 */
@PacketSpec(type = 4, tags = {"1", "2", "10", "11"})
public class NotifyPacketProcessor extends PacketMessage {

    public long timestamp;
    public Notification packet;

    @Override
    public final PacketReader process(PacketReader reader) {
        timestamp = reader.readLong();
        packet = new Notification();
        packet.read(reader);
        packet.status = (short) (SdkConfig.mode == 2 ? 0 : 1);
        Logger.info("core", "packet in notify: " + packet);

        // The timestamp is not written back, so whatever reads the returned reader starts at the
        // notification.
        PacketWriter writer = new PacketWriter();
        writer.write(packet);
        writer.write(reader.getBody());
        return new PacketReader(writer.build());
    }
}
