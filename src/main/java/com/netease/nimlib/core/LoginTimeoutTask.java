/*
 * Acts only if the status is still LOGINING when it fires: it builds a response from the
 * dispatcher's header with code 408 and feeds it back through NimCore.sendRequest; otherwise it
 * does nothing.
 */
package com.netease.nimlib.core;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.session.message.PacketMessage;

final class LoginTimeoutTask
        implements Runnable {
    final AuthManager authManager;

    LoginTimeoutTask(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public final void run() {
        if (authManager.status.get() == StatusCode.LOGINING) {
            PacketMessage.Response errorResponse = PacketMessage.Response.of(authManager.dispatcher.getHeader(), (short) 408);

            NimCore.getInstance().sendRequest(errorResponse);
        }
    }
}
