/*
 * Drives the recommend screen reached from the Mine tab. Numbers are typed or picked from contacts
 * served by DeviceData, then sent either by the server, which the store logs as recommendSms
 * records, or through the phone's SMS app, caught as the SENDTO intent Robolectric records. Every
 * send is also kept as a recommendations record, and the tests read both record kinds per doctor
 * id. Later tests seed recommendations directly to check the records screen's states, resending,
 * refresh, month filter and the recommended-patients list.
 */
package com.fenrobex.pro.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.DeviceData;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.view.wheelview.WheelView;
import com.fenrobex.pro.module.home.activity.ContactActivity;
import com.fenrobex.pro.module.mine.activity.MyRecommendRecordsActivity;
import com.fenrobex.pro.module.mine.activity.RecommedPatientActivity;
import com.fenrobex.pro.module.mine.activity.RecommedPatientListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

/** Recommend the app to phone numbers (server SMS or the phone's SMS app), and the records. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    private static final Store store = AppDriver.server.store();

    /** The phone's contacts: name and number rows of the phones table. */
    private static void contacts(String... nameNumber) {
        // Arguments come in name, number pairs. Each row is a 1-based id, the name, the number and
        // the name again, and the loop bound drops a trailing unpaired name. Four arguments make
        // rows 1 and 2.
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i + 1 < nameNumber.length; i += 2) {
            rows.add(new Object[]{rows.size() + 1, nameNumber[i], nameNumber[i + 1], nameNumber[i]});
        }
        // Numbers are stored as given, spaces and hyphens included; the contact screen shows them
        // with those stripped.
        DeviceData.answer(Uri.parse("content://com.android.contacts/data/phones"), rows);
    }

    /** Logged in, Mine tab, the "recommend" row. */
    private static RecommedPatientActivity recommendScreen(AppDriver app, String mobile) {
        Login.loggedIn(app, mobile);
        // main_tab_6 is the Mine tab, and settle lets it draw before its row is tapped.
        app.click(R.id.main_tab_6);
        app.settle();
        app.click(R.id.mine_layout_record);
        return app.untilScreen(RecommedPatientActivity.class);
    }

    private static void add(AppDriver app, String mobile) {
        app.type(R.id.recommend_et_content, mobile);
        // A number that is typed but not added is refused by the send buttons.
        app.click(R.id.recommend_btn_add);
    }

    /** Opens the contacts, checks the rows showing these "name\nnumber" texts and confirms. */
    private static void pickContacts(AppDriver app, String... rows) {
        app.click(R.id.recommend_et_content_ima);
        app.untilScreen(ContactActivity.class);
        app.until("contacts", () -> app.visibleTexts().containsAll(Arrays.asList(rows)), 10);
        for (String row : rows) {
            // false makes this a plain tap that checks the row; true, used elsewhere, is a long
            // press.
            app.tapRow(R.id.contact_list, row, false);
        }
        app.click(R.id.one_key_recomm);
        app.untilScreen(RecommedPatientActivity.class);
    }

    /** Taps the view and moves the app on until it opens the SMS app; the intent it sent. */
    private static Intent untilSmsApp(View button) throws InterruptedException {
        button.performClick();
        // Polls for up to 300 rounds, each idling the main looper 50 ms of virtual time and
        // sleeping 20 ms of real time so background replies can land.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            // peekNextStartedActivity leaves the intent queued, so it is only taken off once it is
            // the SMS one.
            if (next != null && Intent.ACTION_SENDTO.equals(next.getAction())) {
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Thread.sleep(20);
        }
        // After 300 rounds, at least six real seconds, the helper fails instead of hanging.
        throw new AssertionError("the SMS app was not opened");
    }

    private static List<JsonObject> recommendations(int doctorId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : store.records("recommendations")) {
            if (r.get("doctorId").getAsInt() == doctorId) {
                mine.add(r);
            }
        }
        // Records keep the store's order; only those of the given doctor are returned.
        return mine;
    }

    /** The numbers the server sent this doctor's recommendation SMS to, newest first. */
    private static List<String> smsSent(int doctorId) {
        List<String> to = new ArrayList<>();
        for (JsonObject r : store.records("recommendSms")) {
            if (r.get("doctorId").getAsInt() == doctorId) {
                to.add(r.get("mobile").getAsString());
            }
        }
        return to;
    }

    private static int id(String mobile) {
        // findByMobile yields null for an unknown number, so this throws a NullPointerException
        // rather than returning an id.
        return store.findByMobile(mobile).get("id").getAsInt();
    }

    @Test
    public void recommendByPhoneAndByServerThenRecords() throws Exception {
        contacts("钱医生", "139 9000-0012", "孙医生", "13990000013");
        AppDriver app = new AppDriver();
        RecommedPatientActivity screen = recommendScreen(app, "13990000010");

        // doctors (the first tab): one typed, one from the contacts, sent by the phone's SMS app
        add(app, "13990000011");
        pickContacts(app, "钱医生\n13990000012");
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("13990000011", "13990000012")));
        Intent sms = untilSmsApp(screen.findViewById(R.id.recommend_btn_sms));
        // Numbers join in the order they were added: the typed one first, then the contact with
        // its spaces and hyphen removed.
        assertEquals("smsto:13990000011,13990000012", sms.getDataString());
        assertEquals(DataModule.getInstance().getRecommendUrl(), sms.getStringExtra("sms_body"));
        List<JsonObject> sent = recommendations(id("13990000010"));
        assertEquals(2, sent.size());
        for (JsonObject r : sent) {
            // refereeType 1 marks the doctors tab, and a via value of sms shows that even a send
            // through the phone's app is reported to the server.
            assertEquals(1, r.get("refereeType").getAsInt());
            assertEquals("sms", r.get("via").getAsString());
        }

        // patients: sent by the server, then the patients' records
        app.click(R.id.recommend_patient);
        add(app, "13950009901");
        app.click(R.id.recommend_btn_server);
        // The count in the toast is the list length, one here.
        app.untilToast("已向1个号码发送推荐短信");
        app.untilScreen(MyRecommendRecordsActivity.class);
        app.until("the patient's record", () -> app.visibleTexts().containsAll(
                Arrays.asList("13950009901", "+20积分", "已注册")), 10);
        assertEquals("13950009901", store.records("recommendSms").get(0).get("mobile").getAsString());

        // the doctors' records: the two numbers, not registered
        app.click(R.id.ima_recommendrecord_doctor);
        // The doctors tab lists only the two doctor numbers, both unregistered, and nothing from
        // the patients tab.
        app.until("the doctors' records", () -> app.visibleTexts().containsAll(
                Arrays.asList("13990000011", "13990000012", "未注册")) && !app.visibleTexts().contains("13950009901"), 10);
    }

    @Test
    public void numbersAreCheckedBeforeSending() {
        contacts("周医生", "13990000022", "吴医生", "13990000023");
        AppDriver app = new AppDriver();
        RecommedPatientActivity screen = recommendScreen(app, "13990000020");
        // With nothing on the list, the server button asks for a valid mobile.
        app.clickForToast(R.id.recommend_btn_server, "请输入正确的手机号");
        app.type(R.id.recommend_et_content, "13990000021");
        app.clickForToast(R.id.recommend_btn_sms, "请先点击“添加”加入号码");
        // Ten digits fail the mobile check, so add refuses the number.
        app.type(R.id.recommend_et_content, "1399000002");
        app.clickForToast(R.id.recommend_btn_add, "请输入正确的手机号");
        add(app, "13990000021");
        // Adding a number already on the list is refused.
        app.type(R.id.recommend_et_content, "13990000021");
        app.clickForToast(R.id.recommend_btn_add, "该手机号已在列表中");
        pickContacts(app, "周医生\n13990000022");
        app.click(R.id.recommend_et_content_ima);
        app.untilScreen(ContactActivity.class);
        app.until("contacts", () -> app.visibleTexts().contains("周医生\n13990000022"), 10);
        // The contact picked earlier is already on the list, so confirming it again toasts that it
        // is added, and the list stays at two.
        app.tapRow(R.id.contact_list, "周医生\n13990000022", false);
        app.click(R.id.one_key_recomm);
        app.untilToast("该号码已添加");

        // from six numbers on the send buttons give way to the bar at the bottom, and come back
        for (int i = 4; i <= 7; i++) {
            add(app, "1399000002" + i);
        }
        // The two numbers already there plus the four added in the loop make six rows, the point
        // where the send buttons are swapped for the bottom bar.
        assertEquals(6, ((android.view.ViewGroup) screen.findViewById(R.id.linear_phone)).getChildCount());
        assertFalse(screen.findViewById(R.id._linearlayout).isShown());
        assertTrue(screen.findViewById(R.id.bar_linearlayout).isShown());
        ((android.view.ViewGroup) screen.findViewById(R.id.linear_phone)).getChildAt(5)
                .findViewById(R.id.ibtn_delete).performClick();
        // Deleting the sixth row leaves five, and the send buttons come back with the last number
        // gone.
        assertTrue(screen.findViewById(R.id._linearlayout).isShown());
        assertFalse(app.visibleTexts().contains("13990000027"));
        app.click(R.id.recommend_btn_server);
        app.untilToast("已向5个号码发送推荐短信");
        app.untilScreen(MyRecommendRecordsActivity.class);
        // The five numbers left on the list give exactly five recommendations; a contact that was
        // never added is not sent.
        assertEquals(5, recommendations(id("13990000020")).size());
    }

    @Test
    public void contactsThatCannotBeRecommended() {
        // no contacts to read
        AppDriver app = new AppDriver();
        recommendScreen(app, "13990000030");
        app.click(R.id.recommend_et_content_ima);
        app.untilScreen(ContactActivity.class);
        // No contact rows are answered, so reading the contacts fails and the picker only toasts;
        // finishing it by hand returns to the recommend screen.
        app.untilToast("读取通讯录失败，请检查通讯录权限");
        app.current().finish();
        app.untilScreen(RecommedPatientActivity.class);

        // a landline from the contacts is not added, so there is nothing to send
        contacts("社区诊所", "010-6655 1234", "郑医生", "13990000031");
        // The landline shows as digits only, but it is not put on the list after confirming, so
        // the server button still finds nothing valid.
        pickContacts(app, "社区诊所\n01066551234");
        app.clickForToast(R.id.recommend_btn_server, "请输入正确的手机号");
        pickContacts(app, "郑医生\n13990000031");
        app.clickForToast(R.id.recommend_btn_server, "已向1个号码发送推荐短信");
        assertEquals(1, recommendations(id("13990000030")).size());
    }

    private static void seed(int doctorId, String mobile) {
        // Default seed: a doctor-tab record (refereeType 1) made now.
        seed(doctorId, mobile, 1, 0);
    }

    private static void seed(int doctorId, String mobile, int refereeType, int daysAgo) {
        JsonObject r = new JsonObject();
        r.addProperty("doctorId", doctorId);
        r.addProperty("mobile", mobile);
        r.addProperty("refereeType", refereeType);
        r.addProperty("via", "server");
        // The time is now minus daysAgo whole days, in the local zone; 3 days back is what the
        // list shows as recommended 3 days ago.
        r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(
                new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo))));
        store.saveRecord("recommendations", r);
    }

    @Test
    public void recordsStatesResendRefreshAndMonth() {
        // the doctor's earlier recommendations (a test's own call): verified, unverified, two unregistered
        int me = store.createAccount("13990000040", null).get("id").getAsInt();
        // Three states come from the accounts: a verified doctor (shown with +50 points), a bare
        // account (unverified), and no account at all (unregistered) for the last two.
        Login.verifiedDoctor("13990000041");
        store.createAccount("13990000042", null);
        for (String m : new String[]{"13990000041", "13990000042", "13990000043", "13990000044"}) {
            seed(me, m);
        }
        AppDriver app = new AppDriver();
        recommendScreen(app, "13990000040");
        app.click(R.id.btn_right);
        app.untilScreen(MyRecommendRecordsActivity.class);
        app.until("the records", () -> app.visibleTexts().containsAll(Arrays.asList("13990000041", "+50积分",
                "已认证", "13990000042", "未认证", "13990000043", "13990000044", "未注册")), 10);

        // an unverified doctor asks nothing; unregistered ones can be sent the SMS again, one at a time
        android.widget.PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        app.tapRow(R.id.line_recommrecord_down_list, "13990000042", false);
        // Getting the same popup object as before the tap proves that no prompt opened for the
        // unverified doctor.
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        app.tapRow(R.id.line_recommrecord_down_list, "13990000043", false);
        android.view.ViewGroup prompt = (android.view.ViewGroup) app.popup();
        assertEquals("再次推荐", ((android.widget.TextView) prompt.getChildAt(0)).getText().toString());
        assertEquals("对方尚未注册，是否再次发送推荐短信？", ((android.widget.TextView) prompt.getChildAt(1)).getText().toString());
        // The left button confirms the resend, which the server logs as a recommendSms record for
        // that number only.
        app.clickPopup(R.id.button_singlebutton_left);
        app.untilToast("已向1个号码发送推荐短信");
        assertEquals(Arrays.asList("13990000043"), smsSent(me));
        app.tapRow(R.id.line_recommrecord_down_list, "13990000044", false);
        app.clickPopup(R.id.button_singlebutton_left);
        app.until("the second resend", () -> smsSent(me).size() > 1, 10);
        // smsSent lists newest first, so the second resend heads the list. Resending adds no
        // recommendations record, so the count is still four.
        assertEquals(Arrays.asList("13990000044", "13990000043"), smsSent(me));
        assertEquals(4, recommendations(me).size());

        // pulling down reloads from the first page
        seed(me, "13990000045");
        app.pullDown(R.id.refresh_layout);
        app.until("the new record", () -> app.visibleTexts().contains("13990000045"), 10);

        // a month with none: the list is empty and says so
        app.click(R.id.text_time_screen);
        WheelView year = (WheelView) app.popup().findViewById(R.id.wheel_two_year);
        // Stepping the year wheel back one picks a year before every seeded record, all timed at
        // the current moment, so the list must empty.
        year.setCurrentItem(year.getCurrentItem() - 1);
        app.clickPopup(R.id.dialog_btn_ensure);
        app.until("no records", () -> app.visibleTexts().contains("暂无推荐记录")
                && !app.visibleTexts().contains("13990000041"), 10);
        ListView list = (ListView) app.current().findViewById(R.id.line_recommrecord_down_list);
        // Checking the adapter as well as the screen rules out rows that are merely scrolled off.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Taps the "again" button of the row showing this mobile. */
    private static void again(AppDriver app, String mobile) {
        ListView list = (ListView) app.current().findViewById(R.id.listView);
        // getChildCount covers only the rows laid out on screen, so a number further down would
        // not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            android.widget.TextView name = row.findViewById(R.id.tv_name);
            if (name != null && mobile.equals(name.getText().toString())) {
                row.findViewById(R.id.btn_too).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + mobile);
    }

    @Test
    public void recommendedPatientsStartedDirectly() {
        // nothing in the app starts this screen; the doctor's earlier recommendations are a test's own call
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13990000050");
        int me = id("13990000050");
        // refereeType 0 puts these on the patients side; daysAgo 5, 3 and 0 set how long ago each
        // was recommended.
        seed(me, "13950009903", 0, 5); // 王小明 has the patient app
        seed(me, "13990000051", 0, 3);
        seed(me, "13990000052", 0, 0);
        app.start(RecommedPatientListActivity.class);
        app.until("the unregistered", () -> app.visibleTexts().containsAll(Arrays.asList("未注册（2）", "已注册（1）",
                "13990000051", "已经推荐了3天", "13990000052", "今天已经推荐了")), 10);

        // a row recommended today can't be sent again yet; an older one is, by the server's SMS
        again(app, "13990000052");
        app.untilToast("您今天已经推荐过了");
        again(app, "13990000051");
        app.untilToast("推荐成功");
        // A successful resend resets the row's date to today, so its day-count text disappears.
        app.until("renewed", () -> !app.visibleTexts().contains("已经推荐了3天"), 10);
        assertEquals(Arrays.asList("13990000051"), smsSent(me));
        // all of them recommended today: the one-tap invite sends nothing
        app.clickForToast(R.id.btn_right, "今天已推荐过，请明天再试");

        // a long press forgets an unregistered one
        app.tapRow(R.id.listView, "13990000052", true);
        app.clickDialogText("确定");
        app.untilToast("删除成功");
        // Deleting the row recommended today leaves the 3-day and 5-day records.
        assertEquals(2, recommendations(me).size());

        // menu_yes_square switches to the registered tab, where only the patient with an app
        // account shows.
        app.click(R.id.menu_yes_square);
        app.until("the registered", () -> app.visibleTexts().contains("王小明")
                && !app.visibleTexts().contains("13990000051"), 10);
    }
}
