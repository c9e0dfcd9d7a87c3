/*
 * Tracks connectivity broadcasts for the NetworkManager and ignores other intents. A change in
 * availability stores the new type name and dispatches CONNECTED or DISCONNECTED. A different type
 * name on a network that is still connected dispatches SWITCHED.
 */
package com.netease.nimlib.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态变化接收器
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
    final NetworkManager manager;

    NetworkChangeReceiver(NetworkManager mgr) {
        manager = mgr;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Counts as connected only when an active network exists and reports itself available;
            // type is null otherwise.
            boolean connected = info != null && info.isAvailable();
            String type = connected ? info.getTypeName() : null;

            if (manager.connected != connected) {
                manager.connected = connected;
                manager.networkType = type;
                manager.dispatch(connected ? NetworkEvent.Type.CONNECTED : NetworkEvent.Type.DISCONNECTED);
            } else if (manager.connected && !type.equals(manager.networkType)) {
                manager.networkType = type;
                manager.dispatch(NetworkEvent.Type.SWITCHED);
            }
        }
    }
}
