/*
 * Drives QQ, WeChat and the ywq button on LoginCodeActivity through test hooks in the Tencent and
 * WeChat SDK classes, with the stub server answering the requests recorded under 30103. A
 * quick-login id not yet linked to an account leads to BindPhoneActivity, where a phone and SMS
 * code finish the sign-in. A linked id goes straight to the tabs. The hooks hold state between
 * calls, so @Before resets them and each test queues the answers it needs before clicking.
 */
package com.fenrobex.pro.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.util.ThirdPartyUtil;
import com.fenrobex.pro.module.login.activity.LoginCodeActivity;
import com.fenrobex.pro.module.register.activity.BindPhoneActivity;
import com.fenrobex.pro.wxapi.WXEntryActivity;
import com.fenrobex.pro.wxapi.WXHttpHelper;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quick login by QQ, WeChat or TMS on LoginCodeActivity (started directly), then binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {

    @Before
    public void signedOutOfQqAndWechat() {
        // Logs out of QQ and resets both SDK hooks, so what one test set up, such as a queued QQ
        // answer or WeChat shown as installed, does not carry into the next.
        ThirdPartyUtil.getTencent(RuntimeEnvironment.getApplication()).logout(RuntimeEnvironment.getApplication());
        Tencent.resetForTest();
        WXAPIFactory.resetForTest();
    }

    private static void qqAnswers(String openId) throws Exception {
        // Queues the result the next QQ button click receives: the given openid, a token built
        // from it, and an expiry of 7200.
        Tencent.setNextLoginResultForTest(new JSONObject().put("openid", openId)
                .put("access_token", "token-" + openId).put("expires_in", "7200"));
    }

    @Test
    public void newQqUserBindsAPhoneAndLandsOnTheTabs() throws Exception {
        AppDriver app = new AppDriver();
        app.start(LoginCodeActivity.class);
        qqAnswers("qq-13960000401");
        app.click(R.id.ibtn_qq);
        app.untilScreen(BindPhoneActivity.class);
        // The latest 30103 request carries the QQ openid as quickId, with quickType 2.
        JsonObject sent = AppDriver.server.store().requests(30103).get(AppDriver.server.store().requests(30103).size() - 1);
        assertEquals("qq-13960000401", sent.get("quickId").getAsString());
        assertEquals(2, sent.get("quickType").getAsInt());

        // Ten digits are refused before any code is sent; eleven digits get the code.
        app.type(R.id.edittext_mobile, "1396000040");
        app.clickForToast(R.id.button_sendvcode, "请输入正确的手机号");
        app.type(R.id.edittext_mobile, "13960000401");
        app.clickForToast(R.id.button_sendvcode, "验证码已发送，请注意查收");
        // A one-digit code is refused; the real code is then read from the stub server.
        app.type(R.id.edittext_vcode, "1");
        app.click(R.id.regist_next);
        app.untilToast("请输入正确的验证码");
        app.type(R.id.edittext_vcode, AppDriver.server.lastSmsCode("13960000401"));
        app.click(R.id.regist_next);
        app.untilScreen(MainTabActivity.class);
        assertTrue(DataModule.getInstance().isLogined());
        // Binding links the QQ id to an account holding the typed mobile, and that account is the
        // one logged in.
        JsonObject doctor = AppDriver.server.store().findByQuickLogin(2, "qq-13960000401");
        assertEquals("13960000401", doctor.get("mobile").getAsString());
        assertEquals(doctor.get("id").getAsInt(), DataModule.getInstance().getLoginedUserId());
    }

    @Test
    public void boundQqUserGoesStraightToTheTabs() throws Exception {
        JsonObject doctor = AppDriver.server.store().createAccount("13960000402", null);
        // Linking the QQ id in advance makes the login skip the bind-phone screen.
        AppDriver.server.store().bindQuickLogin(2, "qq-13960000402", doctor.get("id").getAsInt());
        AppDriver app = new AppDriver();
        app.start(LoginCodeActivity.class);
        qqAnswers("qq-13960000402");
        app.click(R.id.ibtn_qq);
        app.untilScreen(MainTabActivity.class);
        app.untilToast("登录成功");
        assertEquals(doctor.get("id").getAsInt(), DataModule.getInstance().getLoginedUserId());
    }

    @Test
    public void withoutTheAppsNobodyIsSignedIn() {
        AppDriver app = new AppDriver();
        app.start(LoginCodeActivity.class);
        // Nothing is queued for QQ, so its login is cancelled, and WeChat is not marked installed.
        // The request count must be unchanged after all three buttons.
        int sent = AppDriver.server.store().requests(30103).size();
        app.click(R.id.ibtn_qq);
        app.untilToast("已取消登录");
        app.click(R.id.ibtn_weixin);
        app.untilToast("请先安装微信");
        app.click(R.id.ibtn_ywq);
        app.settle();
        assertTrue(app.current() instanceof LoginCodeActivity);
        assertEquals(sent, AppDriver.server.store().requests(30103).size());
    }

    /** Waits until WXHttpHelper's loops have stopped and the sign-in they hand on is answered. */
    private static void untilWechatSettles(AppDriver app) {
        // Polls isFalg until it is false, then settles so the sign-in request passed on can be
        // answered.
        app.until("WeChat's API loops stopped", () -> !WXHttpHelper.getInstance().isFalg(), 15);
        app.settle();
    }

    @Test
    public void wechatAsksForTheUserInfoScopeReportsACancelAndSignsIn() {
        // Without this, the WeChat button only shows the install toast.
        WXAPIFactory.setWXAppInstalledForTest(true);
        AppDriver app = new AppDriver();
        app.start(LoginCodeActivity.class);
        app.click(R.id.ibtn_weixin);
        // Reads back the request the button sent, to check that it asks for snsapi_userinfo.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.getLastSentReqForTest()).scope);
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXAPIFactory.deliverRespForTest(cancel);
        // The response reaches the app through WXEntryActivity, so it is queued first and the
        // activity is started after it.
        app.start(WXEntryActivity.class);
        app.untilToast("已取消微信登录");
        app.untilScreen(LoginCodeActivity.class);
        // signed in: the code is exchanged with WeChat's API for the openid, which logs in; a new user binds a phone
        app.click(R.id.ibtn_weixin);
        app.start(WXEntryActivity.class);
        int logins = AppDriver.server.store().requests(30103).size();
        // The openid becomes wx-13960000404, which is looked up below as quick-login type 1.
        WXAPIFactory.deliverSignInForTest("13960000404", "");
        untilWechatSettles(app);
        app.untilScreen(BindPhoneActivity.class);
        // WeChat's answer signs in once
        assertEquals(logins + 1, AppDriver.server.store().requests(30103).size());
        JsonObject doctor = AppDriver.server.store().findByQuickLogin(1, "wx-13960000404");
        assertNotNull(doctor);
        app.type(R.id.edittext_mobile, "13960000404");
        app.clickForToast(R.id.button_sendvcode, "验证码已发送，请注意查收");
        app.type(R.id.edittext_vcode, AppDriver.server.lastSmsCode("13960000404"));
        app.click(R.id.regist_next);
        app.untilScreen(MainTabActivity.class);
        // the same WeChat user signs in again (with a new code): straight to the tabs, on the same account
        AppDriver again = new AppDriver();
        again.start(LoginCodeActivity.class);
        again.click(R.id.ibtn_weixin);
        again.start(WXEntryActivity.class);
        WXAPIFactory.deliverSignInForTest("13960000404", "");
        untilWechatSettles(again);
        again.untilScreen(MainTabActivity.class);
        assertEquals(doctor.get("id").getAsInt(), DataModule.getInstance().getLoginedUserId());
    }
}
