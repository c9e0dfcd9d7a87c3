/*
 * Drives login and connection state for the core. login stores the credentials and posts a
 * ConnectTask on the "LinkClient" handler. Status changes other than login's own reset go through
 * onStatusChanged, which updates the shared status reference, steers the NetworkMonitor and
 * publishes the new code. NimCore.startup fills context, linkClient and monitor before it logs in,
 * so those fields must be set before any connect. The monitor calls back into this class through
 * onNetBroken and tryAutoLogin.
 */
package com.netease.nimlib.core;

import android.content.Context;
import android.os.Handler;

import com.netease.nimlib.AccountInfo;
import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.core.connection.LinkClient;
import com.netease.nimlib.core.network.NetworkMonitor;
import com.netease.nimlib.core.packet.reader.PacketReader;
import com.netease.nimlib.core.request.handler.RequestDispatcher;
import com.netease.nimlib.event.StatusNotifier;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.thread.pool.HandlerManager;

import java.util.concurrent.atomic.AtomicReference;

public final class AuthManager
        implements NetworkMonitor.Callback {
    /**
     * False when no login info is stored or the stored info is not valid; it gates both connect
     * and the auto login in NimCore.startup.
     */
    static boolean hasValidLoginInfo() {
        return (AccountInfo.getLoginInfo() != null) && (AccountInfo.getLoginInfo().valid());
    }

    private boolean connect() {
        if (!hasValidLoginInfo()) {
            return false;
        }
        // Dispatcher state is reset before the new attempt, and the connect itself runs later on
        // the handler, so true only means a ConnectTask was queued.
        RequestDispatcher.shared.reset();
        getHandler().post(new ConnectTask(this));
        return true;
    }

    private Handler handler;
    Context context;
    public LinkClient linkClient;
    public NetworkMonitor monitor;
    public RequestDispatcher dispatcher;
    /**
     * Starts at UNLOGIN; LoginTimeoutTask reads it when it fires.
     */
    AtomicReference<StatusCode> status = new AtomicReference<>(StatusCode.UNLOGIN);

    public boolean autoLoginEnabled = true;

    AuthManager() {
    }

    public Runnable loginTimeoutTask = new LoginTimeoutTask(this);

    @Override
    public void onNetBroken() {
        // The link is dropped first, then NET_BROKEN is reported, then each room on the core link
        // client is updated with state 0.
        linkClient.disconnect(false);
        onStatusChanged(StatusCode.NET_BROKEN);
        for (String roomId : NimCore.getInstance().linkClient.getRoomIds()) {
            ChatRoomManager.Holder.INSTANCE.updateStatus(roomId, 0);
        }
    }

    public void login(LoginInfo loginInfo, boolean canAutoLogin) {
        // When already logged in, the call is ignored without checking or storing the new info.
        if (status.get() == StatusCode.LOGINED) {
            return;
        }
        if ((loginInfo == null) || (!loginInfo.valid())) {
            throw new IllegalArgumentException("LoginInfo is invalid!");
        }
        // Set directly rather than through onStatusChanged, so a prior status that blocks changes
        // there (wontAutoLogin) is cleared before ConnectTask reports CONNECTING.
        status.set(StatusCode.UNLOGIN);
        autoLoginEnabled = canAutoLogin;

        AccountInfo.setLoginInfo(loginInfo);

        connect();
    }

    @Override
    public void tryAutoLogin() {
        // Skipped while a login is in flight or done, so repeated monitor callbacks don't queue
        // duplicate ConnectTasks.
        if ((status.get() != StatusCode.LOGINING) && (status.get() != StatusCode.LOGINED)) {
            connect();
        }
    }

    public void onStatusChanged(StatusCode status) {
        // The same status twice is a no-op; once the current status is one that wontAutoLogin,
        // later changes are dropped until login resets it.
        if (this.status.get() == status) {
            return;
        }
        if (this.status.get().wontAutoLogin()) {
            return;
        }
        if (status.wontAutoLogin()) {
            monitor.stop();
        }
        this.status.set(status);

        NetworkMonitor localMonitor = monitor;
        // The monitor only reacts after ConnectTask has moved its state to 1. LOGINED notifies it,
        // and any code that shouldReLogin asks it to reconnect.
        if (localMonitor.state.get() == 1) {
            if (status == StatusCode.LOGINED) {
                localMonitor.onLogined();
            } else if (status.shouldReLogin()) {
                localMonitor.reconnect(false);
            }
        }

        SdkStatus.update(status);
        StatusNotifier.notifyStatus(status);
        Logger.debug("AuthManager", "status change to: " + status);
    }

    public Handler getHandler() {
        // Looked up on first use and cached for later posts.
        if (handler == null) {
            handler = HandlerManager.getInstance().getHandler("LinkClient");
        }
        return handler;
    }

    public static PacketReader packetReader;
}
