// Stand-in for NetEase IM SDK internals: a packet passed between the link and the request queue,
// with the task it belongs to (the task's callback is set when a service call waits for it).
package com.netease.nimlib.session.message;

import com.netease.nimlib.dispatch.Transaction;
import com.netease.nimlib.session.packet.PacketHeader;

public class PacketMessage {
    public PacketHeader header = new PacketHeader();

    public Task task = new Task();

    public static class Task {
        public Transaction callback;
    }

    /** An answer made for a request: its header and the result code. */
    public static class Response extends PacketMessage {
        public short resCode;

        public static Response of(PacketHeader header, short resCode) {
            Response response = new Response();
            response.header = header;
            response.resCode = resCode;
            return response;
        }
    }
}
