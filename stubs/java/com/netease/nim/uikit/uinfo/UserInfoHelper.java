// Stand-in for the NetEase UIKit: user-profile helpers (display names and the change observers).
package com.netease.nim.uikit.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class UserInfoHelper {

    private static final UserInfoObservable observable = new UserInfoObservable();

    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
        observable.registerObserver(observer);
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
        observable.unregisterObserver(observer);
    }

    public static void notifyChanged(List<String> accounts) {
        observable.notifyObservers(accounts);
    }

    /**
     * 显示名：自己为"我"，其他人为缓存中的昵称，没有昵称时为账号。
     */
    public static String getUserDisplayName(String account) {
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return "我";
        }
        return getUserName(account);
    }

    /**
     * 缓存中没有该用户时（应用未设用户资料提供者），从 IM SDK 取其资料并放入缓存。
     */
    public static String getUserName(String account) {
        NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(account);
        if (info == null && !TextUtils.isEmpty(account)) {
            info = NIMClient.getService(UserService.class).getUserInfo(account);
            NimUserInfoCache.getInstance().addUser(info);
        }
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return account;
    }
}
