/*
 * Walks the Mine tab to the account info screen and through two of its rows. Changing the password
 * checks a wrong code before a short password and ends logged out. Changing the login mobile keeps
 * the same account id under the new number. SMS codes are read back from the stub server, and
 * results are checked against its store and DataModule's login state.
 */
package com.fenrobex.pro.module.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.module.login.activity.LoginRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the password (which logs out) and changing the login phone number. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Logged in, Mine tab, account info, then the arrow of one of its rows. */
    private static void openRow(AppDriver app, String mobile, int row) {
        Login.loggedIn(app, mobile);
        app.click(R.id.main_tab_6);
        app.settle();
        app.click(R.id.mine_layout_recommend);
        app.untilScreen(MyAccountInfoActivity.class);
        // Each row holds its own tv_arrow_right, so the arrow is looked up inside the given row;
        // step lets the screen that the tap opens start.
        app.current().findViewById(row).findViewById(R.id.tv_arrow_right).performClick();
        app.step();
    }

    private static String wrong(String code) {
        // Any six-digit code other than the real one: 000000, unless that is the code, then
        // 111111.
        return "000000".equals(code) ? "111111" : "000000";
    }

    @Test
    public void changingThePasswordLogsOut() {
        AppDriver app = new AppDriver();
        openRow(app, "13960000801", R.id.myaccountinfo_layout_pwd);
        app.untilScreen(UpdatePwdActivity.class);
        assertTrue(app.visibleTexts().contains("13960000801"));
        app.clickForToast(R.id.updatepwd_btn_code, "验证码已发送，请注意查收");
        String code = AppDriver.server.lastSmsCode("13960000801");
        // The wrong code is refused before the password is judged, even though the password is
        // valid.
        app.type(R.id.updatepwd_et_code, wrong(code));
        app.type(R.id.updatepwd_et_pwd, "secret88");
        app.click(R.id.btn);
        app.untilToast("请输入正确的验证码");
        app.type(R.id.updatepwd_et_code, code);
        // Five characters fall under the six-character minimum.
        app.type(R.id.updatepwd_et_pwd, "short");
        app.click(R.id.btn);
        app.untilToast("密码不能少于6位");
        app.type(R.id.updatepwd_et_pwd, "secret88");
        app.click(R.id.btn);
        app.untilToast("密码修改成功");
        app.untilScreen(LoginRegisterActivity.class);
        assertFalse(DataModule.getInstance().isLogined());
        int id = AppDriver.server.store().findByMobile("13960000801").get("id").getAsInt();
        // The new password reaches the store under the same account id, after the app has already
        // logged out.
        assertEquals("secret88", AppDriver.server.store().password(id));
    }

    @Test
    public void changingThePhoneNumberMovesTheAccount() {
        AppDriver app = new AppDriver();
        openRow(app, "13960000901", R.id.myaccountinfo_layout_mobile);
        app.untilScreen(ChangAccountActivity.class);
        assertTrue(app.visibleTexts().contains("当前手机号：13960000901"));
        app.type(R.id.changeaccount_et_phone, "13960000902");
        app.clickForToast(R.id.changeaccount_btn_code, "验证码已发送，请注意查收");
        app.type(R.id.changeaccount_et_code, AppDriver.server.lastSmsCode("13960000902"));
        app.click(R.id.btn);
        app.untilToast("修改成功");
        app.untilScreen(MyAccountInfoActivity.class);
        // The old number finds no account and the logged-in id matches the new number's, so the
        // account moved rather than a new one being made.
        assertEquals(null, AppDriver.server.store().findByMobile("13960000901"));
        assertEquals(DataModule.getInstance().getLoginedUserId(),
                AppDriver.server.store().findByMobile("13960000902").get("id").getAsInt());
        assertTrue(app.visibleTexts().contains("13960000902"));
    }

    @Test
    public void theSameOrATakenNumberIsRefused() {
        AppDriver.server.store().createAccount("13960000904", null);
        AppDriver app = new AppDriver();
        openRow(app, "13960000903", R.id.myaccountinfo_layout_mobile);
        app.untilScreen(ChangAccountActivity.class);
        app.type(R.id.changeaccount_et_phone, "13960000903");
        app.click(R.id.changeaccount_btn_code);
        // Entering the current number is refused before any code is sent.
        app.untilToast("请填写其他未注册手机号");
        app.type(R.id.changeaccount_et_phone, "13960000904");
        app.click(R.id.changeaccount_btn_code);
        app.untilToast("该手机号已注册");
        // No request of type 30105 carrying the taken number reached the stub server, so the
        // refusal came without that call.
        assertEquals(0, AppDriver.server.store().requests(30105).stream()
                .filter(r -> "13960000904".equals(r.get("mobile").getAsString())).count());
    }
}
