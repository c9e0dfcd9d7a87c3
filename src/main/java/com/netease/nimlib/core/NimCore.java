/*
 * Process-wide singleton that owns the link client, the auth manager and a response queue, and
 * wires them and the chat room manager together. startState moves 1→2→3 through startup and 3→4→1
 * through shutdown. So startup runs only from 1 and shutdown only after a finished startup; a call
 * in any other state returns without effect. Outgoing packets get a serial id from nextSequence
 * before linkClient sends them, while sendRequest passes a response to the chat room pusher.
 */
package com.netease.nimlib.core;

import android.content.Context;

import com.netease.nimlib.AccountInfo;
import com.netease.nimlib.core.connection.LinkClient;
import com.netease.nimlib.core.network.NetworkMonitor;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.session.message.PacketMessage;
import com.netease.nimlib.session.request.OutgoingPacket;
import com.netease.nimlib.session.transport.NetworkConnection;
import com.netease.nimlib.thread.pool.HandlerManager;
import com.netease.nimlib.thread.pool.ResponseTimeoutPolicy;

import java.util.concurrent.atomic.AtomicInteger;

public final class NimCore {
    private static NimCore INSTANCE = new NimCore();
    private AtomicInteger startState = new AtomicInteger(1);
    /**
     * Starts at 2, the first id nextSequence hands out.
     */
    private AtomicInteger sequence = new AtomicInteger(2);

    public static NimCore getInstance() {
        return INSTANCE;
    }

    public Context context;
    public AuthManager authManager = new AuthManager();

    public LinkClient linkClient = new LinkClient(new LinkClientListener(this));

    ResponseTimeoutPolicy responseQueue = new ResponseTimeoutPolicy("Response", ResponseTimeoutPolicy.DEFAULT_OPTIONS, false);

    /**
     * Shares responseQueue, which startup starts and shutdown stops.
     */
    NetworkConnection chatRoomPusher = new NetworkConnection(true, this.responseQueue, null);

    private NimCore() {
    }

    public void startup(Context context) {
        // A second startup, or one made while not at state 1, returns here.
        if (!startState.compareAndSet(1, 2)) {
            return;
        }
        Logger.info("core", "startup");
        this.context = context;
        this.responseQueue.start();

        authManager.context = context;
        authManager.linkClient = linkClient;
        authManager.monitor = new NetworkMonitor(authManager);
        // Restores a session from previously stored login info with auto login enabled; with none
        // stored, the core starts logged out.
        if (AuthManager.hasValidLoginInfo()) {
            authManager.login(AccountInfo.getLoginInfo(), true);
        }

        ChatRoomManager roomManager = ChatRoomManager.Holder.INSTANCE;
        roomManager.handlerManager = HandlerManager.init(context);
        roomManager.linkClient = linkClient;

        ChatRoomPushClient pushClient = roomManager.pushClient;
        pushClient.context = context;
        pushClient.linkClient = linkClient;
        Logger.info("CHAT_ROOM_CORE", "chat room push client startup");
        startState.compareAndSet(2, 3);
    }

    public void sendPacket(OutgoingPacket packet) {
        // The id is stamped on the header just before sending, so each send of a reused packet
        // still gets its own id.
        packet.getHeader().serialId = nextSequence();
        linkClient.send(packet);
    }

    public void sendRequest(PacketMessage.Response request) {
        // The response is handed to the pusher's onResponse handling, not sent over the link.
        chatRoomPusher.onResponse(request);
    }

    public short nextSequence() {
        // Ids run 2, 3, ..., 999. The call that draws 1000 sets the counter to 3 and returns
        // 2, so values always fit in a short.
        short seq = (short) sequence.getAndAdd(1);
        // Sequence numbers wrap back to 2 once they reach 1000
        if (seq >= 1000) {
            sequence.set(3);
            seq = 2;
        }
        return seq;
    }

    public void shutdown() {
        if (startState.compareAndSet(3, 4)) {
            Logger.info("core", "shutdown");
            // The link is dropped before the monitor is stopped and cleared. Login info is cleared
            // next, so hasValidLoginInfo is false afterwards and a later startup won't auto login.
            linkClient.disconnect(true);

            if (authManager.monitor != null) {
                authManager.monitor.stop();
                authManager.monitor = null;
            }
            AccountInfo.setLoginInfo((LoginInfo) null);
            authManager.context = null;
            authManager.linkClient = null;

            responseQueue.stop();

            ChatRoomManager roomClient = ChatRoomManager.Holder.INSTANCE;
            Logger.info("CHAT_ROOM_CORE", "chat room push client shutdown");
            roomClient.reset();
            ChatRoomPushClient pushClient = roomClient.pushClient;
            pushClient.linkClient = null;
            pushClient.session = null;
            // Returns to 1 so startup can run again.
            startState.compareAndSet(4, 1);
        }
    }
}
