// Stand-in for NetEase IM SDK internals: this client's type on the wire (Android is 1).
package com.netease.nimlib.core;

public final class ClientInfo {
    private ClientInfo() {
    }

    public static int getClientType() {
        return 1;
    }
}
