// Stand-in for the NetEase IM SDK: the in-process UserService (no counterpart in the real SDK).
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Map;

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
        return null;
    }
}
