/*
 * Robolectric tests for the studio dashboard on the first tab, and for the achievements page.
 * doctor creates the account on the server with a name and an isverify value, then logs it in, so
 * each test starts from a chosen verification state. With 4 the counts, the ratings and the
 * achievement totals are read. With 0 the tiles send the user toward verification. With 1 they ask
 * for the studio to be opened, and the top achievements entry still opens its page. text reads a
 * TextView's content by id.
 */
package com.fenrobex.pro.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.module.mine.activity.ApproveActivity;
import com.fenrobex.pro.module.studio.activity.ImgTextConsultActivity;
import com.fenrobex.pro.module.studio.activity.ProAchievementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The studio dashboard, and the achievements page; the isverify gate of their tiles. */
@RunWith(RobolectricTestRunner.class)
public class StudioFragmentTest {

    /** A doctor whose account the server already has, with the given verification state, logged in. */
    public static MainTabActivity doctor(AppDriver app, String mobile, int isverify) {
        // A new account is created on every call, so each caller passes a mobile of its own.
        int id = AppDriver.server.store().createAccount(mobile, null).get("id").getAsInt();
        AppDriver.server.store().findById(id).addProperty("name", "王医生");
        AppDriver.server.store().setVerify(id, isverify);
        MainTabActivity main = Login.loggedIn(app, mobile);
        app.settle();
        return main;
    }

    @Test
    public void openedStudioShowsCountsAndAchievements() {
        AppDriver app = new AppDriver();
        MainTabActivity main = doctor(app, "13920000001", 4);
        // Only the first count's visibility is awaited; the other counts are read right after on
        // the assumption that they arrived in the same update.
        app.until("studio counts", () -> main.findViewById(R.id.tv_imgtext_consult).getVisibility() == View.VISIBLE, 15);
        // the seeded patients' orders: one picture-text order in service, one phone call, one
        // appointment and one sugar-control package open
        assertEquals("1", text(main, R.id.tv_imgtext_consult));
        assertEquals("1", text(main, R.id.tv_tel_consult));
        assertEquals("1", text(main, R.id.tv_order_service));
        assertEquals("1", text(main, R.id.tv_control_suger));
        // For isverify 4 the create-studio row is expected to be hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rv_create_studio).getVisibility());
        // evaluations 5 and 3: heat 4.0, one of two favourable
        assertEquals("4.0", text(main, R.id.tv_recommended_heat));
        assertEquals("50%", text(main, R.id.tv_feedback_rate));
        app.click(R.id.ll_studio_achievement);
        ProAchievementActivity page = app.untilScreen(ProAchievementActivity.class);
        // The page counts as loaded once the doctor's name shows; the totals are checked after
        // that.
        app.until("achievements", () -> "王医生".equals(text(page, R.id.tv_name)), 15);
        assertEquals("7", text(page, R.id.tv_total_order));
        assertEquals("6", text(page, R.id.tv_total_patient));
        assertEquals("2", text(page, R.id.tv_flup_patient));
        assertEquals("50%", text(page, R.id.tv_percent_fav));
    }

    @Test
    public void unverifiedDoctorIsSentToVerification() {
        AppDriver app = new AppDriver();
        MainTabActivity main = doctor(app, "13920000002", 0);
        // For isverify 0 the dashboard shows the authenticate text.
        assertTrue(app.visibleTexts().contains(main.getString(R.string.studio_home_authenticate)));
        app.click(R.id.frame_imgtext_consult);
        app.untilToast(main.getString(R.string.studio_home_need_authenticate));
        app.click(R.id.ll_studio_achievement);
        // The achievements tile does nothing here: the main tabs are still the current screen.
        assertEquals(main, app.current());
        app.click(R.id.btn_create_studio);
        app.untilScreen(ApproveActivity.class);
    }

    @Test
    public void verifiedDoctorMustOpenTheStudioFirst() {
        AppDriver verified = new AppDriver();
        MainTabActivity second = doctor(verified, "13920000003", 1);
        assertTrue(verified.visibleTexts().contains(second.getString(R.string.studio_home_open_btn_text)));
        // Toasts recorded so far are cleared, so the next match has to come from the tap below.
        ShadowToast.reset();
        verified.click(R.id.frame_tel_consult);
        verified.untilToast(second.getString(R.string.studio_home_need_open));
        // The team-up tile still asks for authentication at isverify 1, while the consult tile
        // above asks for the studio to be opened.
        verified.click(R.id.ll_team_up);
        verified.untilToast(second.getString(R.string.studio_home_need_authenticate));
        verified.click(R.id.ll_studio_achievement_top);
        verified.untilScreen(ProAchievementActivity.class);
    }

    /**
     * The cast throws ClassCastException if the view is not a TextView, and a missing id gives a
     * NullPointerException.
     */
    static String text(android.app.Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
