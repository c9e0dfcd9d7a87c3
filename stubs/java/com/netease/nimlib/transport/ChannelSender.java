// Stand-in for NetEase IM SDK internals: hands packets to the process that owns the link to NetEase.
// There is no such link in the stand-in, so what is sent goes nowhere; requests waiting for an
// answer stay in their queue.
package com.netease.nimlib.transport;

import android.content.Context;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.transport.request.ChannelSendRequest;
import com.netease.nimlib.transport.request.NetworkStateRequest;

public class ChannelSender {
    final Context context;

    public ChannelSender(Context context) {
        this.context = context;
    }

    public void send(ChannelSendRequest request) {
        Logger.debug("ChannelSender", "no link: packet not sent");
    }

    public void send(com.netease.nimlib.network.task.ChannelSendRequest request) {
        Logger.debug("ChannelSender", "no link: chat room packet not sent, room=" + request.roomId);
    }

    public void send(int what, NetworkStateRequest request) {
        Logger.debug("ChannelSender", "network " + (request.available ? "available" : "lost"));
    }
}
