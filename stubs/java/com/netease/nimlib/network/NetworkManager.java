// Stand-in for NetEase IM SDK internals: keeps the last known network (connected, type) and tells
// its listeners about changes (as NetworkEvent.Type position plus one).
package com.netease.nimlib.network;

import java.util.ArrayList;
import java.util.List;

public class NetworkManager {
    public interface Listener {
        void onStateChanged(int state);
    }

    boolean connected;

    String networkType;

    private final List<Listener> listeners = new ArrayList<>();

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    void dispatch(NetworkEvent.Type type) {
        List<Listener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (Listener listener : copy) {
            listener.onStateChanged(type.ordinal() + 1);
        }
    }
}
