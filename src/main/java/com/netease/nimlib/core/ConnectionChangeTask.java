/*
 * Applies a connection status change. With no room id it acts on the main connection. Status 0
 * sets UNLOGIN or NET_BROKEN depending on network availability, and starts the reconnector unless
 * the login was manual. Status 2, if login is allowed, builds and sends a login request and arms a
 * 30 second timeout. With a room id, the status is handed to the chat room manager instead. Any
 * throwable is caught and logged, so it never leaves run.
 */
package com.netease.nimlib.core;

import android.os.Build;
import android.text.TextUtils;

import com.netease.nimlib.AccountInfo;
import com.netease.nimlib.core.data.pack.PacketReader;
import com.netease.nimlib.core.protocol.request.LoginRequest;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.util.DeviceUtils;

final class ConnectionChangeTask implements Runnable {

    final ClientService service;
    final String roomId;
    final int status;

    ConnectionChangeTask(ClientService service, String roomId, int status) {
        this.service = service;
        this.roomId = roomId;
        this.status = status;
    }

    @Override
    public final void run() {
        try {
            if (roomId == null) {
                ConnectionController connection = service.state.connection;
                Logger.debug("core", "on connect change " + status);
                if (status == 0) {
                    Logger.info("core", "on connection broken");
                    // A dropped link with the network still available gives UNLOGIN; with no
                    // network it gives NET_BROKEN.
                    connection.setStatus(DeviceUtils.isNetworkAvailable(connection.context) ? StatusCode.UNLOGIN : StatusCode.NET_BROKEN);
                    // Automatic reconnection is left off whenever manualLogin is set.
                    if (!connection.manualLogin) {
                        connection.reconnector.start();
                    }
                } else if (status == 2) {
                    if (ConnectionController.canLogin()) {
                        // LOGINING is set before the request is built and sent, and the new
                        // request object stays on the controller.
                        connection.setStatus(StatusCode.LOGINING);
                        connection.loginRequest = new LoginRequest();
                        LoginRequest request = connection.loginRequest;
                        // Properties are keyed by numeric tags. The optional client type and
                        // carrier are added only when present, so an empty carrier name adds no
                        // entry.
                        PacketReader properties = new PacketReader();
                        if (AccountInfo.getClientTypeValue() != null) {
                            properties.put(1, AccountInfo.getClientTypeValue().intValue());
                        }
                        properties.put(3, 1);
                        properties.put(19, AccountInfo.getLoginInfo().getAccount());
                        properties.put(18, AccountInfo.getDeviceId());
                        properties.put(1000, AccountInfo.getLoginInfo().getToken());
                        properties.put(6, 21);
                        properties.put(25, AccountInfo.getSdkVersion());
                        properties.put(9, 1);
                        properties.put(26, AccountInfo.getAppKey());
                        properties.put(4, Build.PRODUCT + "$$" + Build.MODEL + "$$" + Build.VERSION.SDK_INT);
                        properties.put(13, DeviceIdentity.get());
                        String carrier = DeviceUtils.getCarrierName(connection.context);
                        if (!TextUtils.isEmpty(carrier)) {
                            properties.put(5, carrier);
                        }
                        properties.put(14, DeviceUtils.getNetworkType(connection.context));
                        // This extra tag is set only for logins that were not started manually.
                        if (!connection.manualLogin) {
                            properties.put(8, 1);
                        }
                        // The same property set is also stored in the static lastLoginProperties,
                        // overwritten on each attempt.
                        ConnectionController.lastLoginProperties = properties;
                        request.properties = properties;
                        ConnectionSender.getInstance().send(connection.loginRequest);
                        // restart the login timeout
                        connection.getHandler().removeCallbacks(connection.loginTimeoutTask);
                        connection.getHandler().postDelayed(connection.loginTimeoutTask, 30000L);
                    }
                }
            } else {
                ChatRoomManager.Holder.instance.updateStatus(roomId, status);
            }
        } catch (Throwable e) {
            Logger.info("core", "handle connection change error, e=" + (e != null ? e.getMessage() : "null"));
        }
    }
}
