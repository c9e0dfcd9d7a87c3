/*
 * Performs one connection attempt on the auth manager's handler. It first reports CONNECTING, then
 * starts the connectivity watcher on the first attempt, then asks the link client's connector to
 * connect to the address from LinkAddressProvider.
 */
package com.netease.nimlib.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.nimlib.core.connection.LinkClient;
import com.netease.nimlib.core.connection.link.ConnectRequest;
import com.netease.nimlib.core.connection.link.LinkAddressProvider;
import com.netease.nimlib.core.network.ConnectivityWatcher;
import com.netease.nimlib.core.network.NetworkMonitor;
import com.netease.nimlib.network.ReconnectListener;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.StatusCode;

final class ConnectTask
        implements Runnable {
    final AuthManager authManager;

    ConnectTask(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public final void run() {

        // Reported first, so listeners see CONNECTING before any link activity.
        authManager.onStatusChanged(StatusCode.CONNECTING);

        NetworkMonitor monitor = authManager.monitor;
        Context context = authManager.context;
        // Start watching connectivity changes the first time a connection is attempted
        if ((monitor.state.compareAndSet(0, 1)) && (monitor.watcher == null)) {
            // The compareAndSet from 0 to 1 lets only one attempt register the watcher, and state
            // 1 is what onStatusChanged checks before driving the monitor.
            monitor.watcher = new ConnectivityWatcher(context, new ReconnectListener(monitor));
            ConnectivityWatcher receiver = monitor.watcher;
            ConnectivityManager manager = (ConnectivityManager) receiver.context.getSystemService("connectivity");
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Takes an initial availability snapshot before any broadcast arrives; networkType
            // stays null when no active network is available.
            receiver.available = ((networkInfo != null) && (networkInfo.isAvailable()));
            receiver.networkType = (receiver.available ? networkInfo.getTypeName() : null);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            receiver.context.registerReceiver(receiver.broadcastReceiver, intentFilter);
        }

        LinkClient linkClient = authManager.linkClient;

        String ip = LinkAddressProvider.getInstance().getAddress();

        Logger.info("core", "connect link " + ip);

        // The address is wrapped in a request and handed to the connector; the outcome arrives
        // later, not from this call.
        ConnectRequest request = new ConnectRequest(ip);
        linkClient.connector.connect(request);
    }
}
