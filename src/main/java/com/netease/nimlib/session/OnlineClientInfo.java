/*
 * Holds the details of another logged-in client, read from a protocol packet by numeric tag and
 * exposed through the OnlineClient getters.
 */
package com.netease.nimlib.session;

import android.text.TextUtils;

import com.netease.nimlib.protocol.packet.reader.PacketReader;
import com.netease.nimlib.sdk.auth.OnlineClient;

public final class OnlineClientInfo implements OnlineClient {
    private static final long serialVersionUID = 1;
    private int clientType;
    private int loginTime;
    private String os;
    private String clientIp;
    private String deviceToken;
    public String account;
    /**
     * Each field comes from its own tag; only the account stays public, while the other fields are
     * reachable only through getters or not at all.
     */
    public static OnlineClientInfo parse(PacketReader pkt) {
        OnlineClientInfo clientInfo = new OnlineClientInfo();
        clientInfo.clientType = pkt.getInt(3);
        clientInfo.os = pkt.getString(4);
        clientInfo.loginTime = pkt.getInt(109);
        clientInfo.clientIp = pkt.getString(103);
        clientInfo.deviceToken = pkt.getString(102);
        clientInfo.account = pkt.getString(13);
        return clientInfo;
    }
    @Override
    public final boolean equals(Object obj) {
        // Equality looks only at the account, so two entries with the same account but a different
        // type or OS compare equal; TextUtils.equals also treats two null accounts as equal.
        if (obj == null || !(obj instanceof OnlineClientInfo)) {
            return false;
        }
        return TextUtils.equals(this.account, ((OnlineClientInfo) obj).account);
    }
    @Override
    public final String getClientIp() {
        return this.clientIp;
    }
    @Override
    public final int getClientType() {
        return this.clientType;
    }
    @Override
    public final int getLoginTime() {
        return this.loginTime;
    }
    @Override
    public final String getOs() {
        return this.os;
    }
}
