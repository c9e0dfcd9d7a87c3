/*
 * Seeds a fresh doctor's wallet balance and one points-log entry in the stub store, then logs in.
 * It checks the balance, the two task tabs, one task's introduction screen and the points detail.
 * The seeded 120 has to appear both as the balance and as the log's added value.
 */
package com.fenrobex.pro.module.mine.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Store;

/** My points, the task lists, the points detail and the task that opens a named screen. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * A single store is shared by the whole run, and each test uses its own mobile so that records
     * do not mix.
     */
    private static final Store store = AppDriver.server.store();

    @Test
    public void balanceTasksAndDetail() {
        AppDriver app = new AppDriver();
        int id = store.createAccount("13970000301", null).get("id").getAsInt();
        JsonObject wallet = new JsonObject();
        wallet.addProperty("doctorId", id);
        wallet.addProperty("point", 120);
        store.saveRecord("wallet", wallet);
        JsonObject log = new JsonObject();
        log.addProperty("doctorId", id);
        log.addProperty("addValue", 120);
        log.addProperty("reduceValue", 0);
        log.addProperty("operation", "获赠积分");
        // Stamped with the current time so the entry falls in the current month, the period that
        // the wait at the end names.
        log.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.saveRecord("pointLog", log);
        Login.loggedInAs(app, "13970000301", 0, "吴医生");
        app.click(R.id.main_tab_6);
        app.settle();
        app.click(R.id.mine_tv_integral);
        app.untilScreen(MyIntegralActivity.class);
        app.until("balance and tasks", () -> app.visibleTexts().contains("120")
                && app.visibleTexts().contains("完善个人资料"), 10);
        // The diary task is missing from the first tab and appears only on the second, so the two
        // tabs list different tasks.
        assertFalse(app.visibleTexts().contains("写工作日记"));
        app.click(R.id.rl_presentexchange_two);
        assertTrue(app.visibleTexts().contains("写工作日记"));
        app.click(R.id.rl_presentexchange_one);

        ListView tasks = (ListView) app.current().findViewById(R.id.integral_listView);
        // Clicks the second laid-out row with position 1 and id 1. getChildAt returns only rows
        // already drawn, so that row must be on screen.
        tasks.performItemClick(tasks.getChildAt(1), 1, 1);
        app.untilScreen(IntegralIntroduceActivity.class);
        assertTrue(app.visibleTexts().contains("关注微信公众号"));
        app.click(R.id.btn_left);
        app.untilScreen(MyIntegralActivity.class);

        app.click(R.id.btn_right);
        app.untilScreen(IntegralDetailActivity.class);
        app.until("this month", () -> app.visibleTexts().contains("获赠积分"), 10);
        assertTrue(app.visibleTexts().contains("120"));
    }
}
