// Stand-in for NetEase IM SDK internals: the state of the core's own link (status, other online
// clients). There is no link to NetEase, so it stays UNLOGIN unless the core reports otherwise.
package com.netease.nimlib;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.session.OnlineClientInfo;

import java.util.ArrayList;
import java.util.List;

public final class ClientState {
    private static volatile StatusCode status = StatusCode.UNLOGIN;

    private static List<OnlineClientInfo> onlineClients = new ArrayList<>();

    private ClientState() {
    }

    public static StatusCode getStatus() {
        return status;
    }

    static void setStatus(StatusCode value) {
        status = value;
    }

    public static synchronized void setOnlineClients(ArrayList<OnlineClientInfo> clients) {
        onlineClients = clients == null ? new ArrayList<OnlineClientInfo>() : clients;
    }
}
