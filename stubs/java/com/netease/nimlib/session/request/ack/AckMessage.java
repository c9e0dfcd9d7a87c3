// Stand-in for NetEase IM SDK internals: the acknowledgement of a notice, carrying its timestamp.
package com.netease.nimlib.session.request.ack;

import com.netease.nimlib.core.data.ErrorInfo;
import com.netease.nimlib.session.packet.OutgoingPacket;

public class AckMessage extends OutgoingPacket {
    public long timestamp;

    public ErrorInfo error;
}
