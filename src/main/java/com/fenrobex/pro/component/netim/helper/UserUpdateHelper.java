/*
 * Sends a partial update of the logged-in user's profile to the IM user service. Field/value pairs
 * are gathered into one map and sent in a single request, and the outcome is logged before being
 * handed to the optional callback.
 */
package com.fenrobex.pro.component.netim.helper;

import com.fenrobex.pro.common.util.MyUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新自己的云信资料（名字、头像、性别等）。
 */
public class UserUpdateHelper {

    private static final String TAG = UserUpdateHelper.class.getSimpleName();

    public static void update(UserInfoFieldEnum field, Object value, RequestCallbackWrapper<Void> callback) {
        update(new UserInfoFieldEnum[]{field}, new Object[]{value}, callback);
    }

    /**
     * fields 与 values 按下标一一对应；值为 null 的字段不更新。callback 可为 null。
     */
    public static void update(UserInfoFieldEnum[] fields, Object[] values, final RequestCallbackWrapper<Void> callback) {
        final Map<UserInfoFieldEnum, Object> fieldMap = new HashMap<>();
        // Pairs only up to the shorter array: 3 fields with 2 values update at most the first two.
        for (int i = 0; i < fields.length && i < values.length; i++) {
            if (fields[i] != null && values[i] != null) {
                fieldMap.put(fields[i], values[i]);
            }
        }
        // When nothing is left to send, no request is made and the callback is never called, so
        // callers must not wait on it.
        if (fieldMap.isEmpty()) {
            return;
        }
        NIMClient.getService(UserService.class).updateUserInfo(fieldMap).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    MyUtil.showLog(TAG, "update userInfo success, fields " + fieldMap.keySet());
                } else {
                    MyUtil.showLog(TAG, "update userInfo failed, code " + code);
                }
                if (callback != null) {
                    // The code, result and exception are forwarded unchanged; callers learn of
                    // failure through code.
                    callback.onResult(code, result, exception);
                }
            }
        });
    }
}
