/*
 * Handles the completion of a connect attempt started by ConnectionManager.connect. It first
 * clears the pending future. If the manager is still in state 1, it either stores the new channel,
 * moves to state 2 and reports 2, or closes everything through handleConnectFailure. A success
 * that arrives after the manager has left state 1 passes its channel to e() instead of adopting
 * it.
 */
package com.netease.nimlib.connection;

import a.a.c.y;
import a.a.c.z;

/**
 * 连接通道事件监听
 */
final class ConnectFutureListener implements z {
    final ConnectionManager owner;

    ConnectFutureListener(ConnectionManager mgr) {
        owner = mgr;
    }

    @Override
    public final void a(a.a.e.a.l future) {
        y cf = (y) future;
        // Cleared under the manager's lock, the same lock that connect and closeChannel use when
        // they write these fields.
        synchronized (owner) {
            owner.channelFuture = null;
        }
        boolean ok = cf.c_();
        int newState = ok ? 2 : 0;

        if ((newState == 0 && cf.c().c() != null)) {
            (cf.c().c()).toString();
        }

        if (owner.state.get() == 1) {
            if (newState == 2) {
                owner.state.set(2);
                synchronized (owner) {
                    owner.channel = cf.c();
                }
                if (owner.listener != null) {
                    owner.listener.onStateChanged(2);
                }
            } else {
                owner.handleConnectFailure();
            }
        } else if (newState == 2) {
            cf.c().e();
        }
    }
}
