// Stand-in for the NetEase IM SDK: the in-process UserService (no counterpart in the real SDK).
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

/**
 * Keeps per-account profiles in LocalServer under its lock, and getUserInfo builds a new read-only
 * Profile from the stored field map on each call.
 */
final class LocalUserService implements UserService {

    /** Keeps the fields as the logged-in account's profile; 415 when nobody is logged in. */
    @Override
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        int code;
        synchronized (LocalServer.LOCK) {
            String me = LocalServer.accountLocked();
            if (me == null) {
                code = LocalServer.NOT_LOGGED_IN;
            } else if (fields == null || fields.isEmpty()) {
                code = LocalServer.PARAM_ERROR;
            } else {
                LocalServer.putProfileLocked(me, fields);
                code = LocalServer.OK;
            }
        }
        Calls.finish(code, null);
        // Returns null, unlike the NIM SDK, which returns an InvocationFuture to attach a callback
        // to.
        return null;
    }

    /** The fields the account last set with updateUserInfo, or null when it set none. */
    @Override
    public NimUserInfo getUserInfo(String account) {
        synchronized (LocalServer.LOCK) {
            Map<UserInfoFieldEnum, Object> profile = LocalServer.profileLocked(account);
            return profile == null ? null : new Profile(account, profile);
        }
    }

    /** A kept profile: name, avatar and gender as set; the other fields are not kept. */
    private static final class Profile implements NimUserInfo {
        private final String account;
        private final String name;
        private final String avatar;
        private final GenderEnum gender;

        Profile(String account, Map<UserInfoFieldEnum, Object> fields) {
            this.account = account;
            this.name = (String) fields.get(UserInfoFieldEnum.Name);
            this.avatar = (String) fields.get(UserInfoFieldEnum.AVATAR);
            Object gender = fields.get(UserInfoFieldEnum.GENDER);
            this.gender = gender instanceof Integer ? GenderEnum.genderOfValue((Integer) gender) : GenderEnum.UNKNOWN;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public String getSignature() {
            return null;
        }

        @Override
        public GenderEnum getGenderEnum() {
            return gender;
        }

        @Override
        public String getEmail() {
            return null;
        }

        @Override
        public String getBirthday() {
            return null;
        }

        @Override
        public String getMobile() {
            return null;
        }

        @Override
        public String getExtension() {
            return null;
        }
    }
}
