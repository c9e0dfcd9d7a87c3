/*
 * Opens the message centre from the studio tab and checks the alerts tab against seeded readings,
 * then the system-messages tab. It then checks that alerts already opened stay read when the
 * centre is reopened. badge() reads one alert row's unread count, so the same row can be compared
 * before and after. A second test starts the system-messages screen on its own.
 */
package com.fenrobex.pro.module.msgscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.module.msgscenter.activity.ErrorMsgListActivity;
import com.fenrobex.pro.module.msgscenter.activity.MsgsCenterActivity;
import com.fenrobex.pro.module.msgscenter.activity.SystemMsgListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Abnormal-reading alerts and system messages in the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest {

    /** The unread badge on this patient's alerts row, or "" when it is hidden. */
    private static String badge(AppDriver app, String name) {
        // Only rows currently laid out are searched, so the patient's row must be on screen. The
        // name must match the row text exactly, including the bracketed nickname.
        ListView list = (ListView) app.shown(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                TextView unread = (TextView) row.findViewById(R.id.tv_unread);
                // isShown is also false when any ancestor is hidden, so a hidden badge gives ""
                // rather than its leftover text.
                return unread.isShown() ? unread.getText().toString() : "";
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void alertsOfMyPatientsAndSystemMessages() {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13956000001");
        // the bell on the studio tab's title bar
        app.shown(R.id.titlebar_right_layout).performClick();
        MsgsCenterActivity center = app.untilScreen(MsgsCenterActivity.class);
        // a seeded patient's fasting 8.9 is above the default 7.0
        app.until("alerts", () -> app.visibleTexts().toString().contains("张建国"), 10);
        // The visible texts serve as the failure message, so a mismatch shows what the list
        // actually held.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().toString().contains("张建国早餐后血糖偏高：12.6mmol/L"));
        // Five unread alerts are expected for the seeded patient before the row is opened.
        assertEquals("5", badge(app, "张建国(老张)"));

        app.tapRow(R.id.listView, "张建国(老张)", false);
        app.untilScreen(ErrorMsgListActivity.class);
        app.until("the patient's alerts", () -> app.visibleTexts().contains("血糖异常提醒"), 10);
        assertTrue(app.visibleTexts().toString().contains("8.9"));
        app.current().onBackPressed();
        app.untilScreen(MsgsCenterActivity.class);

        // the second tab: system messages, newest first
        LinearLayout tabs = (LinearLayout) center.findViewById(R.id.linear_layout);
        // Clicks the second child of the tab strip, and the pager must move to item 1.
        tabs.getChildAt(1).performClick();
        app.settle();
        assertEquals(1, ((ViewPager) center.findViewById(R.id.msgcenter_viewpager)).getCurrentItem());
        app.until("system messages", () -> app.visibleTexts().contains("系统升级通知"), 10);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.indexOf("系统升级通知") < texts.indexOf("认证审核说明"));
        // the tab asks for its first page once, so each message shows once
        app.settle();
        assertEquals(1, AppDriver.firstPageRequests(11102));
        assertEquals(1, Collections.frequency(app.visibleTexts(), "系统升级通知"));

        // the alerts seen stay read when the centre is opened again
        center.onBackPressed();
        app.untilScreen(MainTabActivity.class);
        app.shown(R.id.titlebar_right_layout).performClick();
        app.untilScreen(MsgsCenterActivity.class);
        app.until("alerts", () -> app.visibleTexts().contains("张建国(老张)"), 10);
        // Opening the patient's alerts earlier marked them read, so the badge is now hidden.
        assertEquals("", badge(app, "张建国(老张)"));
    }

    @Test
    public void systemMessagesScreenStartedDirectly() {
        // only MsgFragment starts it, and nothing in the app creates that fragment
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13956000002");
        // Started without the centre, so the screen has to load its own messages.
        app.start(SystemMsgListActivity.class);
        app.until("system messages", () -> app.visibleTexts().contains("系统升级通知"), 10);
    }
}
