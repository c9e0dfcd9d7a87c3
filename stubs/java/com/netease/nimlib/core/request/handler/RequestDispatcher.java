// Stand-in for NetEase IM SDK internals: hands out the header of the login exchange in progress.
package com.netease.nimlib.core.request.handler;

import com.netease.nimlib.session.packet.PacketHeader;

public class RequestDispatcher {
    public static final RequestDispatcher shared = new RequestDispatcher();

    private PacketHeader header = new PacketHeader();

    public synchronized PacketHeader getHeader() {
        return header;
    }

    /** A new login exchange starts with a new header. */
    public synchronized void reset() {
        header = new PacketHeader();
    }
}
