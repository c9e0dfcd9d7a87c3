/*
 * Puts the set-up of the push, statistics, crash-reporting, WeChat, QQ and IM SDKs behind static
 * calls that take any context. The WeChat and QQ handles are created lazily from the application
 * context and kept in static fields, so later calls reuse the same instance. saveUserInfo and
 * addEvent pass one user or event to two SDKs at once. doNIMLogout resets both the IM session and
 * the UI kit's account.
 */
package com.fenrobex.pro.common.util;

import android.content.Context;

import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.constant.PubConst;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONObject;

/**
 * Set-up and access of the outside SDKs: Umeng push and statistics, Zhuge, Testin, WeChat, QQ and
 * the NetEase IM logout. The app ids are placeholders, as elsewhere in the code.
 */
public class ThirdPartyUtil {

    /** WeChat app id (placeholder, the same one WXHttpHelper and WXPayEntryActivity use). */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** QQ connect app id (placeholder). */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Created by the first getWechat call and reused after that; all access goes through the
     * synchronized getter.
     */
    private static IWXAPI wxApi;
    /**
     * Created by the first getTencent call and reused after that, under the same class lock.
     */
    private static Tencent tencent;

    /** Starts Umeng push, on or off as the user last chose in the settings (on by default). */
    public static void initUmengPush(Context context) {
        PushAgent agent = PushAgent.getInstance(context);
        agent.onAppStart();
        // The stored MSGPUSH flag defaults to true, so a user who never changed the setting has
        // push enabled.
        if (SharedUtil.getBoolean(PubConst.MSGPUSH, true)) {
            agent.enable();
        } else {
            agent.disable();
        }
    }

    /** Umeng statistics: page tracking is done by the screens themselves (onPageStart/End). */
    public static void initUmengStat(Context context) {
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        // Zhuge starts here as well, so this one call sets up both statistics SDKs.
        ZhugeSDK.getInstance().init(context.getApplicationContext());
    }

    /** Testin crash reporting. */
    public static void initTestin(Context context) {
        TestinAgent.init(context.getApplicationContext());
    }

    /** Registers the app with WeChat. */
    public static void initWechat(Context context) {
        // Passing true registers the app id again on every init call.
        getWechat(context, true);
    }

    /** Creates the QQ connect instance. */
    public static void initTencent(Context context) {
        getTencent(context);
    }

    /** The WeChat API; with register true the app id is (re)registered with WeChat. */
    public static synchronized IWXAPI getWechat(Context context, boolean register) {
        if (wxApi == null) {
            // Built from the application context, so the static singleton never keeps a
            // short-lived activity.
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WECHAT_APP_ID);
        }
        // With register false the existing handle is returned unchanged.
        if (register) {
            wxApi.registerApp(WECHAT_APP_ID);
        }
        return wxApi;
    }

    public static synchronized Tencent getTencent(Context context) {
        if (tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
        }
        return tencent;
    }

    /** Logs out of NetEase IM. */
    public static void doNIMLogout() {
        // Both the SDK session and the UI kit account are cleared; resetting only one would leave
        // them out of step.
        NIMClient.getService(AuthService.class).logout();
        NimUIKit.setAccount(null);
    }

    /** Tells the statistics and crash SDKs who the logged-in doctor is. */
    public static void saveUserInfo(DoctorBean bean) {
        // A null doctor changes nothing, and the SDKs keep whatever user they had before.
        if (bean == null) {
            return;
        }
        // The numeric id is turned into a string so both SDKs get the same identifier.
        String userId = String.valueOf(bean.getId());
        TestinAgent.setUserInfo(userId);
        // A failure building the JSON or identifying with Zhuge is only printed, and Testin has
        // already received the id by then.
        try {
            JSONObject props = new JSONObject();
            props.put("name", bean.getName());
            props.put("mobile", bean.getMobile());
            ZhugeSDK.getInstance().identify(MyApplication.getInstance(), userId, props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a user event, as the screens do it by hand elsewhere: under its Umeng event id and
     * under its Chinese name for Zhuge.
     */
    public static void addEvent(Context context, String umengEventId, String eventName) {
        // Zhuge gets the readable event name and Umeng gets the id, so the two string arguments
        // must not be swapped.
        ZhugeSDK.getInstance().onEvent(context.getApplicationContext(), eventName);
        MobclickAgent.onEvent(context.getApplicationContext(), umengEventId);
    }
}
