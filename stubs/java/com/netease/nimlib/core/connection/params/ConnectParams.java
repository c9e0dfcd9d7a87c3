// Stand-in for NetEase IM SDK internals: where a connection goes (host, port).
package com.netease.nimlib.core.connection.params;

public class ConnectParams {
    public String host;

    public int port;
}
