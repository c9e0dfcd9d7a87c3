/*
 * Stores the IM login account and token as strings, and the status bar notification config as a
 * serialized object, each under a fixed key through SharedUtil.
 */
package com.fenrobex.pro.component.netim.data;

import com.fenrobex.pro.common.util.SharedUtil;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信账号数据：登录时保存的云信账号和token，以及通知栏提醒配置，均保存在本地。
 */
public class NetIMDataModule {

    private static final String KEY_USER_ACCOUNT = "netim_user_account";
    private static final String KEY_USER_TOKEN = "netim_user_token";
    private static final String KEY_STATUS_CONFIG = "netim_status_config";

    public static void saveUserAccount(String account) {
        SharedUtil.setString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return SharedUtil.getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        SharedUtil.setString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return SharedUtil.getString(KEY_USER_TOKEN, null);
    }

    /**
     * 读取保存的通知栏配置，没有保存或读取失败时返回null。
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        try {
            Object config = SharedUtil.deSerialize(KEY_STATUS_CONFIG);
            // A stored object of any other type is treated like a missing one.
            if (config instanceof StatusBarNotificationConfig) {
                return (StatusBarNotificationConfig) config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        if (config == null) {
            // A null config deletes the key, so getStatusConfig afterwards returns null rather
            // than an old value.
            SharedUtil.removeData(KEY_STATUS_CONFIG);
            return;
        }
        try {
            SharedUtil.serialize(config, KEY_STATUS_CONFIG);
        } catch (Exception e) {
            // Failures are only printed; the caller is not told.
            e.printStackTrace();
        }
    }
}
