// Stand-in for NetEase IM SDK internals: watches connectivity for the core's login (state 0 idle,
// 1 watching) and asks for a login again when the network comes back. The stand-in has no link to
// NetEase, so there is never a link to bring back up.
package com.netease.nimlib.core.network;

import android.content.Context;

import com.netease.nimlib.network.Reconnector;

import java.util.concurrent.atomic.AtomicInteger;

public class NetworkMonitor extends Reconnector {
    public interface Callback {
        void onNetBroken();

        void tryAutoLogin();
    }

    public final AtomicInteger state = new AtomicInteger(0);

    public ConnectivityWatcher watcher;

    final Callback callback;

    public NetworkMonitor(Callback callback) {
        this.callback = callback;
    }

    /** Logged in: no reconnect is pending any more. */
    public void onLogined() {
    }

    /** A reconnect is due; with no link there is nothing to reconnect. */
    public void reconnect(boolean now) {
    }

    public void stop() {
        state.set(0);
        if (watcher != null) {
            Context context = watcher.context;
            try {
                context.unregisterReceiver(watcher.broadcastReceiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
            watcher = null;
        }
    }
}
