// Stand-in for the NetEase IM SDK (public API): the logged-in account's own profile, and the profiles users keep. Implemented in-process by com.netease.nimlib.local.LocalUserService.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

public interface UserService {
    InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);

    /** The account's profile as it last set it, or null when it set none. */
    NimUserInfo getUserInfo(String account);
}
