// Stand-in for the NetEase UIKit: in-memory cache of user profiles by IM account. The app fills it
// from its own HTTP layer (NetIMUserInfoCache), and UserInfoHelper.getUserName with a profile the IM
// SDK keeps when the cache has none; the chat screens read names and avatars from it.
package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NimUserInfoCache {

    private final Map<String, NimUserInfo> account2UserMap = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        static final NimUserInfoCache instance = new NimUserInfoCache();
    }

    public static NimUserInfoCache getInstance() {
        return InstanceHolder.instance;
    }

    public void clear() {
        account2UserMap.clear();
    }

    public NimUserInfo getUserInfo(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        return account2UserMap.get(account);
    }

    public boolean hasUser(String account) {
        return !TextUtils.isEmpty(account) && account2UserMap.containsKey(account);
    }

    public String getUserDisplayName(String account) {
        return UserInfoHelper.getUserDisplayName(account);
    }

    /**
     * 添加或更新用户资料；notify 为 true 时通知用户资料观察者。
     */
    public void addOrUpdateUsers(List<NimUserInfo> users, boolean notify) {
        if (users == null || users.isEmpty()) {
            return;
        }
        List<String> accounts = new ArrayList<>(users.size());
        for (NimUserInfo user : users) {
            if (user == null || TextUtils.isEmpty(user.getAccount())) {
                continue;
            }
            account2UserMap.put(user.getAccount(), user);
            accounts.add(user.getAccount());
        }
        if (notify) {
            UserInfoHelper.notifyChanged(accounts);
        }
    }

    public void addUser(NimUserInfo user) {
        if (user == null || TextUtils.isEmpty(user.getAccount())) {
            return;
        }
        account2UserMap.put(user.getAccount(), user);
    }

    public void removeUser(String account) {
        if (!TextUtils.isEmpty(account)) {
            account2UserMap.remove(account);
        }
    }
}
