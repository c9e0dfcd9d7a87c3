// Stand-in for the NetEase IM SDK: the in-process AuthService (no counterpart in the real SDK).
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

final class LocalAuthService implements AuthService {

    /** 200 with the login info, 414 for an empty account or token, 302 for a wrong token. */
    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        Calls.finish(LocalServer.login(info), info);
        // the proxy hands the caller the pending request
        return null;
    }

    @Override
    public void logout() {
        LocalServer.logout();
    }
}
