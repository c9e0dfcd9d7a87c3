// Stand-in for NetEase IM SDK internals: the header of a link packet (request id, serial id, room).
// There is no link to NetEase here, so a header is only filled in and read back.
package com.netease.nimlib.session.packet;

public class PacketHeader {
    public short requestId;

    public short serialId;

    public String roomId;

    /** The real header is serialised here before sending; with no wire, there is nothing to do. */
    public void prepare() {
    }
}
