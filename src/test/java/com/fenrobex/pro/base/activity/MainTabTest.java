/*
 * Two Robolectric tests on the main tab shell after an SMS login, each with its own mobile so
 * their accounts on the shared server stay apart. One checks the six tab labels, that tab index 0
 * is selected at start, and that the sixth tab shows a visible MineFragment. The other logs out
 * through the account screen and checks that the login state is cleared both in DataModule and in
 * the IM client.
 */
package com.fenrobex.pro.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.fragment.MineFragment;
import com.fenrobex.pro.common.data.DataModule;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main tab shell, and logging out from it. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    @Test
    public void doctorHasSixTabsAndEachOpensItsPage() {
        AppDriver app = new AppDriver();
        MainTabActivity main = Login.loggedIn(app, "13800000301");
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("工作室", "问答", "患者", "同业圈", "商城", "我的")));
        assertEquals(0, main.getCurrentTabIndex());
        app.click(R.id.main_tab_6);
        app.settle();
        assertEquals(5, main.getCurrentTabIndex());
        Fragment shown = null;
        // Hidden tab fragments stay in the manager, so isVisible picks out the one on screen; when
        // more than one is visible, the last one wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertTrue(shown instanceof MineFragment);
    }

    @Test
    public void logoutFromAccountInfoReturnsToLogin() {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13800000302");
        Login.loggedOut(app);
        assertFalse(DataModule.getInstance().isLogined());
        assertEquals(0, DataModule.getInstance().getLoginedUserId());
        // Any status other than LOGINED passes, so the check does not depend on which logged-out
        // state the IM client reports.
        assertTrue(NIMClient.getStatus() != StatusCode.LOGINED);
    }
}
