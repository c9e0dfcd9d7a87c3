/*
 * Persists and restores the IM login credentials and builds the SDK options. saveLoginInfo stores
 * the account and token through NetIMDataModule, and getLoginInfo reads them back. getLoginInfo
 * returns null unless both values are non-empty, and as a side effect it caches the lowercased
 * account in NetIMCache. getOptions reuses the stored notification config, forces its entrance,
 * icon and sound, and writes it back before returning.
 */
package com.fenrobex.pro.component.netim.util;

import android.text.TextUtils;

import com.fenrobex.pro.R;
import com.fenrobex.pro.component.netim.cache.NetIMCache;
import com.fenrobex.pro.component.netim.data.NetIMDataModule;
import com.fenrobex.pro.module.login.activity.SplashScreenActivity;
import com.fenrobex.pro.module.pub.util.FilePathUtil;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * 网易云信SDK工具类
 */
public class NetIMUtil {
    public static void saveLoginInfo(LoginInfo info) {
        NetIMDataModule.saveUserAccount(info.getAccount());
        NetIMDataModule.saveUserToken(info.getToken());
    }

    public static LoginInfo getLoginInfo() {
        String account = NetIMDataModule.getUserAccount();
        String token = NetIMDataModule.getUserToken();

        // Both values must be non-empty. The cache gets the lowercased account while LoginInfo
        // keeps the stored case, so "UserA" is cached as "usera" but logs in as "UserA".
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            NetIMCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    public static SDKOptions getOptions(UserInfoProvider userInfoProvider) {
        SDKOptions options = new SDKOptions();

        // 配置通知栏消息提醒
        StatusBarNotificationConfig statusConfig = NetIMDataModule.getStatusConfig();
        // With no stored config a default one is created, so the fields set below always have an
        // object to write into.
        if (statusConfig == null) {
            statusConfig = new StatusBarNotificationConfig();
        }

        statusConfig.notificationEntrance = SplashScreenActivity.class; // 点击通知栏跳转到该Activity
        statusConfig.notificationSmallIconId = R.drawable.ic_launcher;
        statusConfig.notificationSound = "android.resource://com.fenrobex.user/raw/msg";

        options.statusBarNotificationConfig = statusConfig;
        // The config is saved after the forced fields are set, so the stored copy already holds
        // the entrance, icon and sound.
        NetIMDataModule.setStatusConfig(statusConfig);
        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = FilePathUtil.getNimPath();
        // 配置数据库加密秘钥
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";
        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;
        // Thumbnail size is the same value MsgViewHolderThumbBase reports as the image max edge.
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        options.userInfoProvider = userInfoProvider;

        return options;
    }
}
