package com.fenrobex.pro.module.msgscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.module.msgscenter.activity.ErrorMsgListActivity;
import com.fenrobex.pro.module.msgscenter.activity.MsgsCenterActivity;
import com.fenrobex.pro.module.msgscenter.activity.SystemMsgListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 43: abnormal-reading alerts and system messages in the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest {

    private static int unread(String mobile, int type) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("doctorId", AppDriver.server.store().findByMobile(mobile).get("id").getAsInt());
        for (com.google.gson.JsonElement e : AppDriver.server.actions().get(11109).handle(req).getAsJsonArray("recordList")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject().get("noreadNum").getAsInt();
            }
        }
        return -1;
    }

    @Test
    public void alertsOfMyPatientsAndSystemMessages() throws Exception {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13956000001");
        assertEquals(3, unread("13956000001", 1));
        // the bell on the studio tab's title bar
        app.shown(R.id.titlebar_right_layout).performClick();
        MsgsCenterActivity center = app.untilScreen(MsgsCenterActivity.class);
        // a seeded patient's fasting 8.9 is above the default 7.0
        app.until("alerts", () -> app.visibleTexts().toString().contains("张建国"), 10);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().toString().contains("张建国早餐后血糖偏高：12.6mmol/L"));
        int before = unread("13956000001", 3);
        assertTrue(before > 0);

        app.tapRow(R.id.listView, "张建国(老张)", false);
        app.untilScreen(ErrorMsgListActivity.class);
        app.until("the patient's alerts", () -> app.visibleTexts().contains("血糖异常提醒"), 10);
        assertTrue(app.visibleTexts().toString().contains("8.9"));
        assertTrue(unread("13956000001", 3) < before);
        app.current().onBackPressed();
        app.untilScreen(MsgsCenterActivity.class);

        // the second tab: system messages, newest first; shown, they count as read
        LinearLayout tabs = (LinearLayout) center.findViewById(R.id.linear_layout);
        tabs.getChildAt(1).performClick();
        app.settle();
        assertEquals(1, ((ViewPager) center.findViewById(R.id.msgcenter_viewpager)).getCurrentItem());
        app.until("system messages", () -> app.visibleTexts().contains("系统升级通知"), 10);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.indexOf("系统升级通知") < texts.indexOf("认证审核说明"));
        assertEquals(0, unread("13956000001", 1));
    }

    @Test
    public void systemMessagesScreenStartedDirectly() throws Exception {
        // only MsgFragment starts it, and nothing in the app creates that fragment
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13956000002");
        app.start(SystemMsgListActivity.class);
        app.until("system messages", () -> app.visibleTexts().contains("系统升级通知"), 10);
        assertEquals(0, unread("13956000002", 1));
    }
}
