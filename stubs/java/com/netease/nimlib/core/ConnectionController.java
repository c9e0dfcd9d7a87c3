// Stand-in for NetEase IM SDK internals: the main connection's login state (status, pending login
// request and its timeout, manual or automatic login). Logging in needs the account's login info.
package com.netease.nimlib.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.AccountInfo;
import com.netease.nimlib.SdkStatus;
import com.netease.nimlib.core.data.pack.PacketReader;
import com.netease.nimlib.core.protocol.request.LoginRequest;
import com.netease.nimlib.event.StatusNotifier;
import com.netease.nimlib.network.Reconnector;
import com.netease.nimlib.sdk.StatusCode;

public final class ConnectionController {
    public static PacketReader lastLoginProperties;

    public Context context = AccountInfo.getContext();

    public boolean manualLogin;

    public final Reconnector reconnector = new Reconnector();

    public LoginRequest loginRequest;

    public final Runnable loginTimeoutTask = new Runnable() {
        @Override
        public void run() {
            setStatus(StatusCode.UNLOGIN);
        }
    };

    private Handler handler;

    public static boolean canLogin() {
        return AccountInfo.getLoginInfo() != null && AccountInfo.getLoginInfo().valid();
    }

    public void setStatus(StatusCode status) {
        SdkStatus.update(status);
        StatusNotifier.notifyStatus(status);
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
