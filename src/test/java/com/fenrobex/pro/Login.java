/*
 * Scripts the user's path from a fresh install to a logged-in state and back out, using AppDriver
 * and the server reachable as AppDriver.server. toLoginScreen reuses throughGuide. loggedIn chains
 * toLoginScreen and withSmsCode, then waits for the main tabs. loggedOut expects to start on the
 * main tabs. verifiedDoctor and loggedInAs edit the server's store directly, so they must run
 * before that mobile logs in for the app to see the prepared account.
 */
package com.fenrobex.pro;

import android.support.v4.view.ViewPager;

import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.module.login.activity.LoginRegisterActivity;
import com.fenrobex.pro.module.login.activity.SplashScreenActivity;
import com.fenrobex.pro.module.login.activity.SplashViewPageActivity;
import com.fenrobex.pro.module.mine.activity.MyAccountInfoActivity;

/** The user's steps through the start: the first-run guide and the SMS-code login. */
public class Login {

    /** Swipes to the last guide page and taps its button. */
    public static void throughGuide(AppDriver app) {
        ViewPager pager = (ViewPager) app.current().findViewById(R.id.viewPager);
        // The jump to the last page is unanimated, and the click waits for a driver step so that
        // it happens after the page change.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        app.step();
        app.click(R.id.img_tiyan);
    }

    /** From the start of a fresh install to the SMS login screen. */
    public static LoginRegisterActivity toLoginScreen(AppDriver app) {
        app.start(SplashScreenActivity.class);
        app.untilScreen(SplashViewPageActivity.class);
        throughGuide(app);
        return app.untilScreen(LoginRegisterActivity.class);
    }

    /**
     * Types the mobile, asks for a code, then types the code the server sent (or the given one)
     * and taps login.
     */
    public static void withSmsCode(AppDriver app, String mobile, String code) {
        app.type(R.id.edittext_mobile, mobile);
        // The latest code is read before asking for a new one, so the wait below ends only on a
        // code sent after the tap, even when this mobile has logged in before.
        String before = AppDriver.server.lastSmsCode(mobile);
        app.click(R.id.tv_code);
        app.until("a new SMS code", () -> {
            String now = AppDriver.server.lastSmsCode(mobile);
            return now != null && !now.equals(before);
        }, 15);
        // A given code replaces the server's code, but only after the wait for the server's send
        // has passed.
        app.type(R.id.edittext_code, code != null ? code : AppDriver.server.lastSmsCode(mobile));
        app.click(R.id.btn_login);
    }

    /** A fresh install, logged in by SMS code, on the main tabs. */
    public static MainTabActivity loggedIn(AppDriver app, String mobile) {
        toLoginScreen(app);
        withSmsCode(app, mobile, null);
        return app.untilScreen(MainTabActivity.class);
    }

    /** From the main tabs: 我的 → the account screen → 退出登录, back on the SMS login screen. */
    public static void loggedOut(AppDriver app) {
        // The sixth tab is selected and settled first, so the row in its page is there to click.
        app.click(R.id.main_tab_6);
        app.settle();
        app.click(R.id.mine_layout_recommend);
        app.untilScreen(MyAccountInfoActivity.class);
        app.click(R.id.btn);
        app.untilScreen(LoginRegisterActivity.class);
    }

    /** Makes the account of this mobile (before its first login) and marks it verified. */
    public static void verifiedDoctor(String mobile) {
        // The lookup before createAccount means a second call for the same mobile reuses the
        // existing account instead of adding another.
        com.google.gson.JsonObject doctor = AppDriver.server.store().findByMobile(mobile);
        if (doctor == null) {
            doctor = AppDriver.server.store().createAccount(mobile, null);
        }
        AppDriver.server.store().setVerify(doctor.get("id").getAsInt(), 1);
    }

    /** Makes a verified account of this userType and name (a test's own call), then logs it in. */
    public static MainTabActivity loggedInAs(AppDriver app, String mobile, int userType, String name) {
        com.google.gson.JsonObject doctor = AppDriver.server.store().findByMobile(mobile);
        if (doctor == null) {
            doctor = AppDriver.server.store().createAccount(mobile, null);
        }
        // The fields are set on the object the store returned, and then the whole fresh-install
        // login runs through loggedIn.
        doctor.addProperty("userType", userType);
        doctor.addProperty("name", name);
        doctor.addProperty("isverify", 1);
        return loggedIn(app, mobile);
    }
}
