// Stand-in for NetEase IM SDK internals: an incoming packet as the receive path sees it. process()
// lets a subclass rewrite the packet body before it is handled; by default the body is kept.
package com.netease.nimlib.session.incoming;

import com.netease.nimlib.core.packet.pack.PacketReader;
import com.netease.nimlib.session.packet.PacketHeader;

public class PacketMessage extends com.netease.nimlib.session.packet.PacketMessage {
    public String tag;

    public PacketReader process(PacketReader reader) {
        return reader;
    }

    /** A locally made answer carrying only an error code for a request. */
    public static class ErrorPacket extends PacketMessage {
        public static ErrorPacket create(PacketHeader header, short resCode) {
            ErrorPacket packet = new ErrorPacket();
            packet.header = header;
            packet.resCode = resCode;
            return packet;
        }
    }

    /** A received packet together with the code it is answered with. */
    public static class Response {
        public PacketMessage packet;

        public short resCode;

        public static Response create(PacketMessage packet, short resCode) {
            if (packet == null) {
                return null;
            }
            Response response = new Response();
            response.packet = packet;
            response.resCode = resCode;
            return response;
        }
    }
}
