// Stand-in for the NetEase RTC engine's connectivity monitor (tells a call when the network drops
// or comes back). No call ever runs in the stand-in, so it watches nothing.
package com.netease.nrtc.engine.rawapi.toolbox;

import android.content.Context;

public class ConnectivityMonitor {
    public interface Callback {
        void onNetworkDisconnect(int type);

        void onNetworkReconnect(int oldType, int newType);
    }

    final Context context;

    final Callback callback;

    public ConnectivityMonitor(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void startup() {
    }

    public void shutdown() {
    }
}
