// Stand-in for NetEase IM SDK internals: a request to connect the link to an address.
package com.netease.nimlib.core.connection.link;

public class ConnectRequest {
    public final String address;

    public ConnectRequest(String address) {
        this.address = address;
    }
}
