// Stand-in for NetEase IM SDK internals: the link server's address, which the real SDK looks up from
// NetEase. The stand-in knows no server, so there is no address (null).
package com.netease.nimlib.core.connection.link;

public final class LinkAddressProvider {
    private static final LinkAddressProvider INSTANCE = new LinkAddressProvider();

    public static LinkAddressProvider getInstance() {
        return INSTANCE;
    }

    public String getAddress() {
        return null;
    }
}
