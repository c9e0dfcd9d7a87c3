/*
 * Receives LoginManager outcomes for a ConnectionManager. A failure closes the connection. A
 * result moves the state from 2 to 3. When success is true, it then forwards a response built with
 * code 201 to the listener. When success is false, it starts the idle check by resetting the
 * keep-alive clocks and scheduling the first run.
 */
package com.netease.nimlib.connection;

import android.os.SystemClock;

import com.netease.nimlib.AccountInfo;
import com.netease.nimlib.util.handler.HandlerFactory;
import com.netease.nimlib.session.outgoing.OutgoingPacket;
import com.netease.nimlib.session.incoming.PacketMessage;

/**
 * 登录回调
 */
final class ConnectionCallback implements LoginManager.Callback {
    final ConnectionManager owner;

    ConnectionCallback(ConnectionManager  own) {
        owner = own;
    }

    @Override
    public final void onFailure() {
        owner.handleConnectFailure();
    }

    @Override
    public final void onResult(OutgoingPacket.Result result, boolean success) {
        // Only a manager in state 2 advances; in any other state the result is still handled but
        // the state is left alone.
        owner.state.compareAndSet(2, 3);
        if (success) {
            PacketMessage.Response response = PacketMessage.Response.create(result.packet, (short) 201);
            if (response != null && owner.listener != null) {
                owner.listener.onMessage(response);
            }
        } else {
            // 启动心跳检测
            KeepAliveManager keepAlive = owner.keepAlive;
            // The handler is created once and kept; closeChannel removes its pending callbacks but
            // keeps the handler itself.
            if (keepAlive.handler == null) {
                keepAlive.handler = HandlerFactory.getHandler(AccountInfo.getContext());
            }
            keepAlive.lastReadTime = SystemClock.elapsedRealtime();
            keepAlive.lastWriteTime = SystemClock.elapsedRealtime();
            keepAlive.timeoutStart = 0L;
            // 180000 ms equals the read deadline in IdleCheckRunnable, so the first check runs
            // just as a silent connection reaches that deadline and gets pinged.
            keepAlive.handler.postDelayed(keepAlive.checkTask, 180000L);
        }
    }
}
