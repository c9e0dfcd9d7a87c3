// Stand-in for the NetEase IM SDK (public API): another client logged in with the same account.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public interface OnlineClient extends Serializable {
    int getClientType();

    String getOs();

    int getLoginTime();

    String getClientIp();
}
