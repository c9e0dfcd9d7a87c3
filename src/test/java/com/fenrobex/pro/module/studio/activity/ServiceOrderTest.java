/*
 * Checks the studio's service-order screens for a doctor set up through StudioFragmentTest.doctor,
 * driven by AppDriver against the stub server. The first test compares each tab's count label with
 * the rows of its list and, through the server's log of 120301 requests, checks that no tab asked
 * for the same page twice. The other two open an order's detail from a list row: one starts the
 * chat and ends the order, the other places a call and confirms an appointment record. The static
 * helpers read a TextView, press a dialog button found by its text and catch call intents, which
 * AppDriver drops.
 */
package com.fenrobex.pro.module.studio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.fragment.StudioFragmentTest;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The service-order lists by tab, and an order's detail: chat, call, finish, records. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTest {

    @Test
    public void tabsListTheOrdersOfEachState() {
        AppDriver app = new AppDriver();
        StudioFragmentTest.doctor(app, "13920000021", 4);
        app.click(R.id.frame_tel_consult);
        TelConsultActivity tel = app.untilScreen(TelConsultActivity.class);
        // each tab's count comes with its own list's answer
        app.until("tab counts", () -> tel.getString(R.string.service_back, 1).equals(text(tel, R.id.tv_refund))
                && tel.getString(R.string.service_wait_call, 1).equals(text(tel, R.id.tv_no_callback)), 15);
        assertEquals(tel.getString(R.string.service_wait_call, 1), text(tel, R.id.tv_no_callback));
        assertEquals(tel.getString(R.string.service_finish, 0), text(tel, R.id.tv_has_callback));
        app.until("waiting call", () -> app.visibleTexts().contains("李建国"), 15);
        // each tab asks for its first page once, so each order is one row
        app.settle();
        assertEquals(1, Collections.frequency(app.visibleTexts(), "李建国"));
        app.click(R.id.rl_refund);
        // a refund row shows its time and state only
        app.until("refunded order", () -> app.visibleTexts().contains("已退款"), 15);
        app.click(R.id.btn_left);
        app.untilScreen(MainTabActivity.class);
        app.click(R.id.frame_imgtext_consult);
        ImgTextConsultActivity imgText = app.untilScreen(ImgTextConsultActivity.class);
        app.until("finished tab count", () -> imgText.getString(R.string.service_finish, 1).equals(text(imgText, R.id.tv_has_callback)), 15);
        app.click(R.id.rl_has_callback);
        app.until("finished order", () -> app.visibleTexts().contains("陈美华"), 15);
        app.settle();
        assertEquals(1, Collections.frequency(app.visibleTexts(), "陈美华"));
        // no tab asked for a page twice
        List<String> pages = new ArrayList<String>();
        for (JsonObject sent : AppDriver.server.store().requests(120301)) {
            if (sent.get("doctorId").getAsInt() == GlobalConfig.getDoctorId()) {
                // Each key joins type, status and page, like "2/1/p1", so any page asked for twice
                // repeats its key.
                pages.add(sent.get("orderType") + "/" + sent.get("orderStatus") + "/p" + sent.get("page"));
            }
        }
        // The set is smaller than the list only if a key repeats, and the message prints every
        // key.
        assertEquals(pages.toString(), new HashSet<String>(pages).size(), pages.size());
    }

    @Test
    public void detailOpensTheChatAndFinishesTheOrder() {
        AppDriver app = new AppDriver();
        StudioFragmentTest.doctor(app, "13920000022", 4);
        app.click(R.id.frame_imgtext_consult);
        app.untilScreen(ImgTextConsultActivity.class);
        // The row is found by the patient's name rather than by position.
        app.tapRow(R.id.listView, "张桂兰", false);
        OrderDetailActivity detail = app.untilScreen(OrderDetailActivity.class);
        app.until("detail", () -> "张桂兰".equals(text(detail, R.id.tv_name)), 15);
        assertEquals("图文咨询", text(detail, R.id.tv_type));
        assertEquals("待完成", text(detail, R.id.tv_status));
        assertEquals("2型糖尿病", text(detail, R.id.tv_dynamic));
        app.click(R.id.btn_consult);
        app.untilScreen(P2PMessageActivity.class);
        app.current().finish();
        // Finishing the chat returns to the same detail screen.
        app.untilScreen(OrderDetailActivity.class);
        app.click(R.id.btn_finish);
        pressDialogButton(app.current().getString(R.string.confirm));
        app.untilToast("服务已结束");
        // Ending the order changes its status and hides the action buttons.
        app.until("status", () -> "已确定".equals(text(detail, R.id.tv_status)), 15);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
        // the order left the pending tab
        app.click(R.id.btn_left);
        ImgTextConsultActivity imgText = app.untilScreen(ImgTextConsultActivity.class);
        // The order moved to the finished tab, whose count rises to 2.
        app.until("counts", () -> imgText.getString(R.string.service_finish, 2).equals(text(imgText, R.id.tv_has_callback)), 15);
    }

    @Test
    public void phoneOrderCallsThePatientAndPackageRecordsAreWorked() {
        AppDriver app = new AppDriver();
        StudioFragmentTest.doctor(app, "13920000023", 4);
        // The id is read from the store so the check below only looks at this doctor's orders.
        int doctorId = AppDriver.server.store().findByMobile("13920000023").get("id").getAsInt();
        app.click(R.id.frame_control_suger);
        app.untilScreen(ControlSugerActivity.class);
        app.tapRow(R.id.listView, "赵志强", false);
        OrderDetailActivity detail = app.untilScreen(OrderDetailActivity.class);
        // The records section becomes visible only after the detail has loaded.
        app.until("records", () -> detail.findViewById(R.id.ll_record_outer).getVisibility() == View.VISIBLE, 15);
        app.click(R.id.ll_record);
        ServiceRecordListActivity records = app.untilScreen(ServiceRecordListActivity.class);
        ListView recordList = (ListView) records.findViewById(R.id.lv_category);
        app.until("three records", () -> recordList.getAdapter() != null && recordList.getAdapter().getCount() == 3, 15);
        // Settling lays out the list so getChildAt returns its rows, in adapter order.
        app.settle();
        // the phone record: call the patient
        ((Button) recordList.getChildAt(0).findViewById(R.id.btn_service_action)).performClick();
        // The call goes to the patient's number as a tel: URI.
        assertEquals("tel:13700000004", callPlaced().getData().toString());
        // the appointment record: confirm it was served
        ((Button) recordList.getChildAt(1).findViewById(R.id.btn_service_action)).performClick();
        pressDialogButton(app.current().getString(R.string.confirm));
        app.untilToast("本次服务已结束");
        boolean finished = false;
        for (com.google.gson.JsonObject o : AppDriver.server.store().records("serviceOrders")) {
            // The order matching this doctor with serviceType 4 and serviceStatus 4 is checked; if
            // several match, the last one decides.
            if (o.get("doctorId").getAsInt() == doctorId && o.get("serviceType").getAsInt() == 4 && o.get("serviceStatus").getAsInt() == 4) {
                // The confirmed appointment is the second item of serviceList, and its status must
                // now be 9.
                finished = o.getAsJsonArray("serviceList").get(1).getAsJsonObject().get("status").getAsInt() == 9;
            }
        }
        assertTrue(finished);
    }

    /** Moves the looper on without the driver (which drops intents without a component) until a call is placed. */
    private static Intent callPlaced() {
        android.app.Application application = RuntimeEnvironment.getApplication();
        // Polls for up to 15 seconds of wall time, idling the main looper 50 ms on each pass.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(application).getNextStartedActivity();
            // Every other started intent is taken off the queue and dropped while searching.
            if (next != null && Intent.ACTION_CALL.equals(next.getAction())) {
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and falls through to the failure.
                break;
            }
        }
        throw new AssertionError("no call placed");
    }

    /** Taps the button with this text on the dialog on top. */
    static void pressDialogButton(String text) {
        // The latest dialog's whole view tree is searched, and a missing button fails with an
        // AssertionError.
        View button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no dialog button " + text);
        }
        button.performClick();
    }

    private static View findText(View v, String text) {
        // The search is depth first, and only Buttons whose text matches exactly are returned; it
        // gives null when none is found.
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
