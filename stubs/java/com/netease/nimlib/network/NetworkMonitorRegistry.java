// Stand-in for NetEase IM SDK internals: the listeners told when the network comes or goes.
package com.netease.nimlib.network;

import java.util.ArrayList;
import java.util.List;

public final class NetworkMonitorRegistry {
    private static final List<NetworkStateMonitor.NetworkListener> LISTENERS = new ArrayList<>();

    private NetworkMonitorRegistry() {
    }

    public static synchronized void register(NetworkStateMonitor.NetworkListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void unregister(NetworkStateMonitor.NetworkListener listener) {
        LISTENERS.remove(listener);
    }
}
