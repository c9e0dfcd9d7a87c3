// Stand-in for NetEase IM SDK internals: the account the SDK core works for (login info, account,
// context). The context is the one given to NIMClient.init; no app key, device id or SDK version is
// known to the stand-in, so those are null.
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class AccountInfo {
    private static LoginInfo loginInfo;

    private static String account;

    private AccountInfo() {
    }

    public static Context getContext() {
        return LocalServer.getContext();
    }

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static void setLoginInfo(LoginInfo info) {
        loginInfo = info;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String value) {
        account = value;
    }

    public static String getAppKey() {
        return null;
    }

    public static String getDeviceId() {
        return null;
    }

    public static Integer getClientTypeValue() {
        return null;
    }

    public static String getSdkVersion() {
        return null;
    }

    /** The core's storage opened for the account; the stand-in keeps nothing on it. */
    public static void onStorageOpened() {
    }

    /** Login sync finished; the stand-in has nothing to sync. */
    public static void onSyncCompleted() {
    }
}
