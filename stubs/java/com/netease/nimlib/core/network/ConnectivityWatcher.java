// Stand-in for NetEase IM SDK internals: a connectivity broadcast receiver that keeps the network
// state (available, type) and tells its listener of a change (1 connected, 2 lost, 3 switched).
package com.netease.nimlib.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.network.NetworkManager;
import com.netease.nimlib.util.DeviceUtils;

public class ConnectivityWatcher {
    public final Context context;

    public boolean available;

    public String networkType;

    final NetworkManager.Listener listener;

    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            boolean nowAvailable = DeviceUtils.isNetworkAvailable(ctx);
            String type = nowAvailable ? DeviceUtils.getNetworkType(ctx) : null;
            int change = 0;
            if (nowAvailable != available) {
                change = nowAvailable ? 1 : 2;
            } else if (nowAvailable && type != null && !type.equals(networkType)) {
                change = 3;
            }
            available = nowAvailable;
            networkType = type;
            if (change != 0 && listener != null) {
                listener.onStateChanged(change);
            }
        }
    };

    public ConnectivityWatcher(Context context, NetworkManager.Listener listener) {
        this.context = context;
        this.listener = listener;
    }
}
