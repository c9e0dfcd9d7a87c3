// Stand-in for NetEase IM SDK internals: tells the channel sender that the network came or went.
package com.netease.nimlib.transport.request;

public class NetworkStateRequest {
    public final boolean available;

    public NetworkStateRequest(boolean available) {
        this.available = available;
    }
}
