// Stand-in for the NetEase IM SDK (public API): the account and token used to log in.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    /** Both the account and the token must be non-empty. */
    public boolean valid() {
        return account != null && account.length() > 0 && token != null && token.length() > 0;
    }

    @Override
    public String toString() {
        return "LoginInfo{account=" + account + "}";
    }
}
