// Stand-in for NetEase IM SDK internals: network availability for the session. The stand-in does not
// watch the network (there is no link to keep up), so no listener is ever registered.
package com.netease.nimlib.network;

public final class NetworkStateMonitor {
    private NetworkStateMonitor() {
    }

    public interface NetworkListener {
        void onNetworkAvailable();

        void onNetworkLost();
    }

    public static boolean isAvailable() {
        return false;
    }
}
