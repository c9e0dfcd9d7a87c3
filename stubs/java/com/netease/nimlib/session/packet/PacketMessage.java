// Stand-in for NetEase IM SDK internals: a packet received from the link (header, result code, error).
// No link exists in the stand-in, so only packets built locally reach the handlers.
package com.netease.nimlib.session.packet;

import com.netease.nimlib.core.data.ErrorInfo;

public class PacketMessage {
    public PacketHeader header = new PacketHeader();

    public ErrorInfo error = new ErrorInfo();

    public short resCode = 200;

    public short getResult() {
        return resCode;
    }

    public boolean isSuccess() {
        return resCode == 200;
    }
}
