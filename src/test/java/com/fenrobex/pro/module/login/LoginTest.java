/*
 * Checks the login screens against the stub server. It covers an SMS-code login that creates the
 * account and signs in to IM, the server's refusal of a wrong code, the app's own refusal of an
 * empty one, and password login with right and wrong passwords. Each test uses its own mobile and
 * reads request counts before acting, so requests from earlier tests don't change its result.
 */
package com.fenrobex.pro.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.module.login.activity.LoginActivity;
import com.fenrobex.pro.module.login.activity.LoginRegisterActivity;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in by SMS code or by password, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void smsCodeLoginCreatesTheAccountAndOpensTheTabs() {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13800000201");
        // The SMS login alone, with no seeded account, must leave an account for this mobile on
        // the server.
        assertNotNull(AppDriver.server.store().findByMobile("13800000201"));
        assertTrue(DataModule.getInstance().isLogined());
        assertEquals("13800000201", DataModule.getInstance().getMobile());
        // the doctor is logged in to IM with the account the login stored
        String account = AppDriver.server.store().findByMobile("13800000201").get("neteaseId").getAsString();
        // IM login completes after the tabs open, so the status is polled rather than read once.
        app.until("IM login", () -> NIMClient.getStatus() == StatusCode.LOGINED, 10);
        assertEquals(account, NimUIKit.getAccount());
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessage() {
        AppDriver app = new AppDriver();
        Login.toLoginScreen(app);
        Login.withSmsCode(app, "13800000202", "000000");
        app.untilToast("验证码错误");
        assertTrue(app.current() instanceof LoginRegisterActivity);
        // A refused code must not create the account.
        assertEquals(null, AppDriver.server.store().findByMobile("13800000202"));
    }

    @Test
    public void emptyCodeIsRefusedBeforeAnyRequest() {
        AppDriver app = new AppDriver();
        Login.toLoginScreen(app);
        // Counted before typing, so the check is that the tap sent nothing, whatever earlier tests
        // sent.
        int sent = AppDriver.server.store().requests(120101).size();
        app.type(R.id.edittext_mobile, "13800000203");
        app.click(R.id.btn_login);
        app.untilToast(RuntimeEnvironment.getApplication().getString(R.string.login_code));
        assertEquals(sent, AppDriver.server.store().requests(120101).size());
    }

    @Test
    public void passwordLoginOpensTheTabs() {
        AppDriver.server.store().createAccount("13800000204", "abc12345");
        AppDriver app = new AppDriver();
        Login.toLoginScreen(app);
        // login_code switches from the SMS screen to the password screen, where the password goes
        // into edittext_code.
        app.click(R.id.login_code);
        app.untilScreen(LoginActivity.class);
        app.type(R.id.edittext_mobile, "13800000204");
        app.type(R.id.edittext_code, "abc12345");
        app.click(R.id.btn_login);
        app.untilScreen(MainTabActivity.class);
        assertTrue(DataModule.getInstance().isLogined());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        AppDriver.server.store().createAccount("13800000205", "abc12345");
        AppDriver app = new AppDriver();
        Login.toLoginScreen(app);
        app.click(R.id.login_code);
        app.untilScreen(LoginActivity.class);
        app.type(R.id.edittext_mobile, "13800000205");
        app.type(R.id.edittext_code, "wrong999");
        app.click(R.id.btn_login);
        app.untilToast("密码错误");
        // The server's message is shown and the app stays on the password screen.
        assertTrue(app.current() instanceof LoginActivity);
    }
}
