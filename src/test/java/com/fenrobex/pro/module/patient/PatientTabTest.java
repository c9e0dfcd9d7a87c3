/*
 * End-to-end tests of the patients tab for verified doctors, each on its own mobile so that
 * records in the shared store do not collide. onPatientTab sets up the account, the login and the
 * tab. clickRow and tickRow find a row by any text inside it, gathered by collect. pullDown sends
 * the pull gesture that some list screens wait for before loading, and doctorId reads an account
 * id from the store. Each test walks the screens in the order a user would and checks a toast, the
 * visible texts or a stored record at each step.
 */
package com.fenrobex.pro.module.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.base.activity.MyPatientSearchActivity;
import com.fenrobex.pro.module.patient.activity.AddPatientsActivity;
import com.fenrobex.pro.module.patient.activity.PatientGroupManagerActivity;
import com.fenrobex.pro.module.patient.activity.GroupMembersActivity;
import com.fenrobex.pro.module.patient.activity.AddGroupMemberActivity;
import com.fenrobex.pro.module.patient.activity.PatientNotificationActivity;
import com.fenrobex.pro.module.patient.activity.SendMessageActivity;
import com.fenrobex.pro.module.patient.activity.SendMessageChoosePatientActivity;
import com.fenrobex.pro.module.patient.activity.SendMessageHistoryActivity;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowDialog;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The patients tab. */
@RunWith(RobolectricTestRunner.class)
public class PatientTabTest {

    /** A verified doctor, logged in, on the patients tab. */
    static void onPatientTab(AppDriver app, String mobile) {
        // Verification comes first, so the login already sees a verified doctor.
        Login.verifiedDoctor(mobile);
        Login.loggedIn(app, mobile);
        app.click(R.id.main_tab_3);
        // Lets the tab's first loads run before the caller inspects it.
        app.settle();
    }

    @Test
    public void patientsByGroup() {
        AppDriver app = new AppDriver();
        onPatientTab(app, "13950000001");
        TabLayout tabs = (TabLayout) app.current().findViewById(R.id.tabPatient);
        assertEquals("未分组", tabs.getTabAt(0).getText().toString());
        app.until("patients", () -> app.visibleTexts().contains("张建国"), 10);
        assertTrue(app.visibleTexts().contains("李秀英"));
    }

    /** Taps the row of the list that shows the text. */
    public static void clickRow(AppDriver app, int listId, String text) {
        // Rows are built from the adapter rather than taken from laid-out children, so a row below
        // the visible area is still found. Each getView call with a null convertView builds a
        // fresh row.
        ListView list = (ListView) app.current().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            java.util.List<String> texts = new java.util.ArrayList<>();
            collect(row, texts);
            if (texts.contains(text)) {
                // Clicks with the row's real position and adapter item id, then steps the driver
                // once so the listener's work gets going.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                app.step();
                return;
            }
        }
        // Fails with a description of the current screen, to show what was on it.
        throw new AssertionError("no row " + text + " on " + app.describe());
    }

    /** Ticks the check box (id) in the shown row of the list that shows the text. */
    public static void tickRow(AppDriver app, int listId, String text, int checkId) {
        // Unlike clickRow, only laid-out children are searched, because the check box changed has
        // to be the one actually drawn in the list, not a freshly built copy. A row off screen is
        // therefore not found.
        ListView list = (ListView) app.current().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.List<String> texts = new java.util.ArrayList<>();
            collect(list.getChildAt(i), texts);
            // setChecked fires the box's change listener, but no click reaches the row.
            if (texts.contains(text)) {
                ((CheckBox) list.getChildAt(i).findViewById(checkId)).setChecked(true);
                return;
            }
        }
        throw new AssertionError("no row " + text + " on " + app.describe());
    }

    /**
     * Walks depth-first, parent before children. EditText and Button are TextViews too, so their
     * texts are collected as well.
     */
    public static void collect(View v, java.util.List<String> texts) {
        if (v instanceof TextView && ((TextView) v).getText() != null) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** The user's pull-down on a pull-to-refresh list: press, drag 400 px down, release. */
    public static void pullDown(AppDriver app, int id) {
        View v = app.current().findViewById(id);
        long t = android.os.SystemClock.uptimeMillis();
        // Starts at y 10, then moves to 60 and then 410, a 400 px drag downward in two steps with
        // x fixed at 20.
        int[] ys = {10, 60, 410};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            // All events share down time t and carry event times t, t+10 and t+20, so the list
            // reads them as one gesture. The release follows at t+40 on the last point.
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, action, 20, ys[i], 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 20, 410, 0));
        // Lets the refresh that the pull started finish.
        app.settle();
    }

    static int doctorId(String mobile) {
        return AppDriver.server.store().findByMobile(mobile).get("id").getAsInt();
    }

    @Test
    public void searchMyPatients() {
        AppDriver app = new AppDriver();
        // Once on the tab, the title bar's right button is looked up inside the parent of the
        // patients header, so the patients tab's own button is found rather than the first
        // titlebar_right_layout anywhere in the activity.
        onPatientTab(app, "13950000002");
        ((View) app.current().findViewById(R.id.llPatientTop).getParent())
                .findViewById(R.id.titlebar_right_layout).performClick();
        app.untilScreen(MyPatientSearchActivity.class);
        // The keyboard's search action sent next is what starts the search.
        app.type(R.id.filter_edit, "李");
        ((TextView) app.current().findViewById(R.id.filter_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.until("found", () -> app.visibleTexts().contains("李秀英"), 10);
        assertTrue(!app.visibleTexts().contains("张建国"));
        clickRow(app, R.id.listView, "李秀英");
        WebViewActivity2 web = app.untilScreen(WebViewActivity2.class);
        // The row opens a web page whose content URL carries the tapped patient's id.
        assertTrue(web.getIntent().getBundleExtra("data").getString("content").contains("patientId=80002"));
    }

    @Test
    public void addPatientsByPhoneIntoAGroup() throws Exception {
        AppDriver app = new AppDriver();
        JsonObject group = new JsonObject();
        // The account must exist before doctorId can look it up. The group is stored before the
        // tab loads so that the app can offer it.
        Login.verifiedDoctor("13950000003");
        group.addProperty("doctorId", doctorId("13950000003"));
        group.addProperty("groupName", "随访一组");
        AppDriver.server.store().saveRecord("patientGroup", group);
        onPatientTab(app, "13950000003");
        app.click(R.id.tvPatientAdd);
        app.untilScreen(AddPatientsActivity.class);
        app.type(R.id.edit_phone_number, "13950009904");
        app.click(R.id.btnAddPatient);
        app.type(R.id.edit_phone_number, "13950001234");
        app.click(R.id.btnAddPatient);
        app.settle();
        // Each added number gets its own row, and a row must be ticked to be included in the
        // batch.
        tickRow(app, R.id.lvAddPatient, "13950009904", R.id.cbCheckPatient);
        tickRow(app, R.id.lvAddPatient, "13950001234", R.id.cbCheckPatient);
        app.click(R.id.btnAddPatientToGroup);
        // Confirms in the dialog. The toast expects one number to be added as a patient and the
        // other to be invited, which depends on the seed data.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        app.untilToast("已添加1位患者，已邀请1位");
        // the QR tab shows my card from the server
        app.click(R.id.rbMyQCode);
        app.settle();
        String qrcode = AppDriver.server.store().findByMobile("13950000003").get("qrcode").getAsString();
        // The stored QR image must read as text ending with this doctor's id.
        assertTrue(AppDriver.qrText(qrcode).endsWith("doctorId=" + doctorId("13950000003")));
    }

    @Test
    public void manageGroupsAndMembers() {
        AppDriver app = new AppDriver();
        onPatientTab(app, "13950000004");
        app.click(R.id.tvPatientSort);
        app.untilScreen(PatientGroupManagerActivity.class);
        app.click(R.id.rlPatientGroupAdd);
        app.type(R.id.etxAddGroupName, "重点患者");
        app.click(R.id.btnSave);
        app.untilToast("添加成功");
        // Returns to the group list, which must now show the new group.
        app.click(R.id.rlPatientGroup);
        app.until("group listed", () -> app.visibleTexts().contains("重点患者"), 10);
        clickRow(app, R.id.listView, "重点患者");
        app.untilScreen(GroupMembersActivity.class);
        app.click(R.id.btnAddGroupMember);
        app.untilScreen(AddGroupMemberActivity.class);
        // The candidate list loads only after the pull, so the wait comes after it.
        pullDown(app, R.id.refresh_layout);
        app.until("ungrouped patients", () -> app.visibleTexts().contains("王小明"), 10);
        tickRow(app, R.id.listView, "王小明", R.id.cbCheckPatient);
        app.click(R.id.btnAddGroupMember);
        // A moved patient leaves the ungrouped candidates and then shows up among the group's
        // members.
        app.until("moved", () -> !app.visibleTexts().contains("王小明"), 10);
        app.click(R.id.btn_left);
        app.untilScreen(GroupMembersActivity.class);
        app.until("member", () -> app.visibleTexts().contains("王小明"), 10);
    }

    @Test
    public void bulkMessageAndItsHistory() {
        AppDriver app = new AppDriver();
        onPatientTab(app, "13950000005");
        app.click(R.id.tvPatientSendMsg);
        app.untilScreen(SendMessageActivity.class);
        app.click(R.id.rl_group_choose_reciver);
        // Picks the ungrouped patients as the source of recipients.
        clickRow(app, R.id.lv_message_groups, "未分组");
        app.untilScreen(SendMessageChoosePatientActivity.class);
        pullDown(app, R.id.refresh_layout);
        app.until("patients", () -> app.visibleTexts().contains("李秀英"), 10);
        tickRow(app, R.id.listView, "李秀英", R.id.cbCheckPatient);
        app.click(R.id.btnAddGroupMember);
        app.untilScreen(SendMessageActivity.class);
        app.click(R.id.btnConfirm); // no notice yet: refused
        app.untilToast("请输入消息内容");
        app.click(R.id.rl_group_message_type);
        // Chooses the notice message type, which opens the screen for writing it.
        app.click(R.id.layoutSendMessageNotification);
        app.untilScreen(PatientNotificationActivity.class);
        app.type(R.id.etxMessageContent, "请明早空腹来院抽血");
        app.click(R.id.btnConfirm);
        app.untilScreen(SendMessageActivity.class);
        app.click(R.id.btnConfirm);
        app.untilToast("发送成功");
        // Reads the first stored group message, so this test's message must be the only one in the
        // store at this point.
        JsonObject sent = AppDriver.server.store().records("groupMessage").get(0);
        assertEquals("请明早空腹来院抽血", sent.get("content").getAsString());
        assertEquals("李秀英", sent.getAsJsonArray("patientList").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** A bad phone number, a blank group name (no request) or a taken one (server error) are refused. */
    @Test
    public void refusedInput() {
        AppDriver app = new AppDriver();
        onPatientTab(app, "13955000003");
        app.click(R.id.tvPatientAdd);
        app.untilScreen(AddPatientsActivity.class);
        // Only seven digits, so the number is refused.
        app.type(R.id.edit_phone_number, "1395500");
        app.click(R.id.btnAddPatient);
        app.untilToast("请输入正确的手机号");
        app.click(R.id.btn_left);
        app.click(R.id.tvPatientSort);
        app.untilScreen(PatientGroupManagerActivity.class);
        app.click(R.id.rlPatientGroupAdd);
        // Counts earlier requests of this type, so the check below sees only new ones. A name made
        // only of spaces must add none.
        int sent = AppDriver.server.store().requests(120802).size();
        app.type(R.id.etxAddGroupName, "   ");
        app.click(R.id.btnSave);
        app.settle();
        assertEquals(sent, AppDriver.server.store().requests(120802).size());
        app.type(R.id.etxAddGroupName, "复诊组");
        app.click(R.id.btnSave);
        app.untilToast("添加成功");
        app.click(R.id.rlPatientGroup);
        app.settle();
        // The same name is entered again. This time the request is sent and the server refuses it.
        app.click(R.id.rlPatientGroupAdd);
        app.type(R.id.etxAddGroupName, "复诊组");
        app.click(R.id.btnSave);
        app.untilToast("分组名称已存在"); // the server refuses a taken name
    }
}
