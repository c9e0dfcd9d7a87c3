/*
 * Adapts one ConnectionManager's callbacks to a ConnectionHost listener. State changes and
 * responses are labelled with a tag, so one host listener can tell connections apart; disconnect
 * events are dropped.
 */
package com.netease.nimlib.connection;

import com.netease.nimlib.session.incoming.PacketMessage;

/**
 * 消息分发
 */
final class ForwardingConnectionListener implements ConnectionManager.ConnectionListener {
    final ConnectionHost owner;
    final String tag;

    ForwardingConnectionListener(ConnectionHost owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onStateChanged(int mode) {
        if (owner.listener != null) {
            owner.listener.onStateChanged(tag, mode);
        }
    }

    @Override
    public final void onMessage(PacketMessage.Response response) {
        if (owner.listener != null) {
            // Responses that arrive while owner.listener is null are discarded without being
            // tagged.
            response.packet.tag = tag;
            owner.listener.onMessage(response);
        }
    }
}
