// Stand-in for NetEase IM SDK internals: what changed in the network. A listener gets the change as
// its position here plus one (CONNECTED 1, DISCONNECTED 2, SWITCHED 3).
package com.netease.nimlib.network;

public final class NetworkEvent {
    private NetworkEvent() {
    }

    public enum Type {
        CONNECTED, DISCONNECTED, SWITCHED
    }
}
