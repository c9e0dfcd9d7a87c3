/*
 * Goes from the login screens into the two-step recovery flow, using the stub server's account
 * store and its last SMS code. The first test sets a new password and logs in with it. The second
 * shows refusals for an unknown mobile, a wrong code and passwords that differ, and checks that
 * the old password survives all of them.
 */
package com.fenrobex.pro.module.register.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.module.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recovering a forgotten password from the password login screen. */
@RunWith(RobolectricTestRunner.class)
public class FindBackPwdTest {

    /**
     * Reaches step one through the code-login entry and its forgotten-password link, then types
     * the mobile. Sending the code is left to the caller.
     */
    private static void toStepOne(AppDriver app, String mobile) {
        Login.toLoginScreen(app);
        app.click(R.id.login_code);
        app.untilScreen(LoginActivity.class);
        app.click(R.id.login_tv_newpwd);
        app.untilScreen(FindBackPwdStep1Activity.class);
        app.type(R.id.edittext_mobile, mobile);
    }

    @Test
    public void newPasswordIsSetAndTheMobileComesBackToTheLogin() {
        // The account is created before the driver starts, with a known old password to replace.
        int id = AppDriver.server.store().createAccount("13960000601", "oldpass1").get("id").getAsInt();
        AppDriver app = new AppDriver();
        toStepOne(app, "13960000601");
        app.clickForToast(R.id.button_sendvcode, "验证码已发送，请注意查收");
        assertTrue(app.visibleTexts().contains("验证码已发送至13960000601"));
        // Types the last code the server sent to this mobile, so sending has to come first.
        app.type(R.id.edittext_vcode, AppDriver.server.lastSmsCode("13960000601"));
        app.click(R.id.regist_next);
        app.untilScreen(FindBackPwdStep2Activity.class);
        assertTrue(app.visibleTexts().contains("13960000601"));
        app.type(R.id.edittext_password, "newpass1");
        app.type(R.id.edittext_password2, "newpass1");
        app.click(R.id.regist_next);
        app.untilToast("密码修改成功");
        app.untilScreen(LoginActivity.class);
        // The store now holds the new password.
        assertEquals("newpass1", AppDriver.server.store().password(id));
        // The login screen comes back filled with the recovered mobile, so only the password needs
        // typing.
        assertTrue(app.visibleTexts().contains("13960000601"));
        app.type(R.id.edittext_code, "newpass1");
        app.click(R.id.btn_login);
        app.untilScreen(MainTabActivity.class);
    }

    @Test
    public void unknownMobileWrongCodeAndDifferentPasswordsAreRefused() {
        AppDriver.server.store().createAccount("13960000602", "oldpass1");
        AppDriver app = new AppDriver();
        // 13960000603 was never created while 13960000602 was, so sending a code to it must be
        // refused.
        toStepOne(app, "13960000603");
        app.click(R.id.button_sendvcode);
        app.untilToast("该手机号尚未注册");

        app.type(R.id.edittext_mobile, "13960000602");
        app.clickForToast(R.id.button_sendvcode, "验证码已发送，请注意查收");
        String code = AppDriver.server.lastSmsCode("13960000602");
        // Picks a code that is sure to differ from the real one: 111111 if the server sent 000000,
        // and 000000 otherwise.
        app.type(R.id.edittext_vcode, code.equals("000000") ? "111111" : "000000");
        app.click(R.id.regist_next);
        app.untilToast("请输入正确的验证码");
        app.type(R.id.edittext_vcode, code);
        app.click(R.id.regist_next);
        app.untilScreen(FindBackPwdStep2Activity.class);
        app.type(R.id.edittext_password, "newpass1");
        app.type(R.id.edittext_password2, "newpass2");
        app.click(R.id.regist_next);
        app.untilToast("两次输入的密码不一致");
        // None of the refusals changed the stored password.
        assertEquals("oldpass1", AppDriver.server.store().password(
                AppDriver.server.store().findByMobile("13960000602").get("id").getAsInt()));
    }
}
