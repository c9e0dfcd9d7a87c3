// Stand-in for NetEase IM SDK internals: a message to send to one account: its properties (tag ->
// value) and the call waiting for the answer.
package com.netease.nimlib.connection.request.message;

import com.netease.nimlib.core.protocol.pack.PacketReader;
import com.netease.nimlib.dispatch.Transaction;

public class P2pSendRequest {
    public Transaction callback;

    public PacketReader content;
}
