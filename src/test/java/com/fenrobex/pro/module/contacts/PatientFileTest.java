/*
 * These tests drive the doctor's patient screens through AppDriver under Robolectric, and they
 * check both what the screens show and what the server store holds afterwards. myPatients makes a
 * verified doctor, logs in and opens the patient list. From that list the tests walk into a
 * patient's health file, sugar detail, sugar bounds, lab records and sport page. The static
 * helpers work on the view tree and are shared by the tests: pullShown finds the refreshable list
 * on the visible page and drags it down, containing finds the first TextView holding a text, and
 * remark submits a comment on a record. Each test logs in with its own mobile number.
 */
package com.fenrobex.pro.module.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;
import com.fenrobex.pro.module.contacts.activity.PatientdataActivity;
import com.fenrobex.pro.module.contacts.activity.SetSugarBoundActivity;
import com.fenrobex.pro.module.contacts.activity.SugarDetailActivity;
import com.fenrobex.pro.module.home.activity.MyDoctorPatientActivity;
import com.fenrobex.pro.module.patient.PatientTabTest;
import com.fenrobex.pro.module.sugar.activity.BloodSugarRecordListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My patients, a patient's file, blood sugar and records. */
@RunWith(RobolectricTestRunner.class)
public class PatientFileTest {

    /**
     * The account must be made a verified doctor before the login, and the screen is started only
     * after the login. The result is whatever activity is on top after settle, cast without a
     * check, so if another screen came up the cast throws ClassCastException.
     */
    static MyDoctorPatientActivity myPatients(AppDriver app, String mobile) {
        Login.verifiedDoctor(mobile);
        Login.loggedIn(app, mobile);
        // HomeFragment and DoctorManagerActivity start it; neither is on this account's tabs
        app.start(MyDoctorPatientActivity.class);
        app.settle();
        return (MyDoctorPatientActivity) app.current();
    }

    @Test
    public void myPatientsByTypeAndTheDatabase() {
        AppDriver app = new AppDriver();
        myPatients(app, "13955000001");
        // After this tap the list sits on a pager page, and the pager keeps its other pages too.
        // So the list is taken from pullShown, which picks the one on screen, not from a plain
        // findViewById.
        app.click(R.id.img_all);
        android.view.View all = pullShown(app);
        app.until("all patients", () -> app.visibleTexts().contains("王小明"), 10);
        // long-press delete (10110 type 19) ends the relation on the server
        android.widget.ListView list = (android.widget.ListView) all.findViewById(R.id.listView);
        // The doctor's relations are counted before the delete, so the assertion after it can
        // require exactly one fewer.
        int me = com.fenrobex.pro.base.config.GlobalConfig.getDoctorId();
        int before = relations(me);
        // Only the rows the ListView has laid out are scanned. Each matching row's long-click
        // listener is called with position and id both set to the child index, which equals the
        // adapter position only while the list's first visible row is row 0.
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.List<String> texts = new java.util.ArrayList<>();
            PatientTabTest.collect(list.getChildAt(i), texts);
            if (texts.contains("王小明")) {
                list.performLongClick();
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
            }
        }
        // step lets the delete popup appear, and its right button confirms the delete.
        app.step();
        app.clickPopup(R.id.button_double_right);
        app.untilToast("删除成功");
        // For example, if the doctor had 3 relation records before the delete, exactly 2 must
        // remain.
        assertEquals(before - 1, relations(me));
        app.click(R.id.btn_right);
        app.untilScreen(PatientdataActivity.class);
        pullShown(app);
        assertTrue(app.visibleTexts().contains("张建国"));
        assertTrue(app.visibleTexts().contains("12.6"));
    }

    /**
     * Reads the store directly, not through the app, and counts the patientRelation records whose
     * doctorId equals the argument. Every record must carry a doctorId, because
     * get(...).getAsInt() on a missing key throws.
     */
    static int relations(int doctorId) {
        int n = 0;
        for (JsonObject r : AppDriver.server.store().records("patientRelation")) {
            if (r.get("doctorId").getAsInt() == doctorId) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void healthFileSugarBoundsAndRecords() throws Exception {
        AppDriver app = new AppDriver();
        myPatients(app, "13955000002");
        app.click(R.id.img_all);
        android.widget.ListView all = (android.widget.ListView) pullShown(app).findViewById(R.id.listView);
        app.until("all patients", () -> app.visibleTexts().contains("张建国"), 10);
        // Clicks every laid-out row that contains the name, again with position and id equal to
        // the child index.
        for (int i = 0; i < all.getChildCount(); i++) {
            if (containing(all.getChildAt(i), "张建国") != null) {
                all.performItemClick(all.getChildAt(i), i, i);
            }
        }
        app.untilScreen(HealthDocActivity.class);
        // Waits for the diabetes type to appear, so the file has loaded before the next tap.
        app.until("file", () -> app.visibleTexts().contains("2型"), 10);
        // blood sugar, then its bounds: a value out of range is refused, good ones are stored
        app.click(R.id.healthdoc_tv_sugar_more);
        app.untilScreen(SugarDetailActivity.class);
        app.settle();
        // each reading in its meal slot: the later 12.6 after breakfast doesn't hide the 8.9 fasting one
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(java.util.Arrays.asList("8.9", "12.6", "10.4")));
        // 血糖报告: the patient's sugar page on the server
        app.click(R.id.sugardetail_btn_sgchart);
        android.app.Activity chart = app.untilScreen(com.fenrobex.pro.module.contacts.activity.SGChartActivity.class);
        // The WebView shadow only records the URL it was given, so the test fetches that URL
        // itself and checks the page the server returns for the reading with its unit.
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) chart.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8").contains("12.6 mmol/L"));
        // Finishing the chart must bring the sugar detail screen back on top before the bounds
        // link is tapped.
        chart.finish();
        app.untilScreen(SugarDetailActivity.class);
        app.click(R.id.sugardetail_tv_bound);
        app.untilScreen(SetSugarBoundActivity.class);
        // The value 1 is below the 2.0 floor named in the toast, so the save is refused. The four
        // values after it are accepted.
        app.type(R.id.et_line1, "1");
        app.click(R.id.btn_right);
        app.untilToast("餐前血糖下限不能低于2.0mmol/L");
        app.type(R.id.et_line1, "4.0");
        app.type(R.id.et_line2, "7.5");
        app.type(R.id.et_line3, "4.5");
        app.type(R.id.et_line4, "10.5");
        app.click(R.id.btn_right);
        app.untilToast("设置成功");
        // Only a substring check on the whole record list, so any other text in those records that
        // contains 7.5 would also pass.
        assertTrue(AppDriver.server.store().records("sugarBound").toString().contains("7.5"));
        // Two back taps: from the bounds screen to the sugar detail, then to the health file.
        app.click(R.id.btn_left);
        app.untilScreen(SugarDetailActivity.class);
        app.click(R.id.btn_left);
        app.untilScreen(HealthDocActivity.class);
        // lab sheets: comment, mark, then delete the comment
        app.click(R.id.healthdoc_layout_hyd);
        app.untilScreen(BloodSugarRecordListActivity.class);
        // The pulled page view is kept because remark and containing both search inside it.
        android.view.View page = pullShown(app);
        assertTrue(app.visibleTexts().toString().contains("HbA1c 7.8%"));
        remark(app, page, R.id.pop_remark_right, "控制得不错");
        app.untilToast("点评成功");
        remark(app, page, R.id.pop_remark_left, "下次复查");
        app.untilToast("备注成功");
        java.util.List<JsonObject> mine = AppDriver.server.store().records("recordComment");
        assertTrue(mine.toString().contains("控制得不错") && mine.toString().contains("下次复查"));
        app.settle();
        // settle first so the list shows the saved comment before the test looks for its TextView.
        android.widget.TextView comment = containing(page, "控制得不错");
        long t = android.os.SystemClock.uptimeMillis();
        // The touch lands near the comment's right end, 4 px in from its width and 10 px down. A
        // down/up pair there is expected to open the delete confirmation that 确定 accepts.
        int x = comment.getWidth() - 4;
        comment.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        comment.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, x, 10, 0));
        app.step();
        app.clickDialogText("确定");
        app.untilToast("删除成功");
        assertTrue(!AppDriver.server.store().records("recordComment").toString().contains("控制得不错"));
        // the sport page: today's walk with its steps, and a timed sport with its name and minutes
        ((android.support.v4.view.ViewPager) app.current().findViewById(R.id.record_viewpager)).setCurrentItem(2);
        pullShown(app);
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().containsAll(java.util.Arrays.asList("6200步", "太极拳", "30min")));
    }

    /** Comments (popup button right) or marks (left) the first record of the page, and sends the text. */
    static void remark(AppDriver app, android.view.View page, int button, String text) {
        // Only the first laid-out row is used, so an empty list makes getChildAt return null and
        // the next findViewById call throws. Every comment icon present in that row is clicked.
        app.settle();
        android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.listView);
        android.view.View row = list.getChildAt(0);
        for (int id : new int[] {R.id.ima_disone_comment, R.id.ima_distwo_comment, R.id.ima_disthree_comment,
                R.id.ima_disfour_comment, R.id.ima_disfive_comment}) {
            if (row.findViewById(id) != null) {
                row.findViewById(id).performClick();
            }
        }
        app.step();
        app.clickPopup(button);
        // The input bar is looked up from the page's parent; its own parent holds the edit field
        // and the send button.
        android.view.View bar = ((android.view.View) page.getParent()).findViewById(R.id.linar_butteon);
        assertTrue(bar.isShown());
        android.view.View root = (android.view.View) bar.getParent();
        ((android.widget.EditText) root.findViewById(R.id.edit_text)).setText("");
        root.findViewById(R.id.button_text).performClick();
        app.untilToast("请输入点评内容");
        ((android.widget.EditText) root.findViewById(R.id.edit_text)).setText(text);
        root.findViewById(R.id.button_text).performClick();
        // step lets the send finish; the caller then waits for the success toast.
        app.step();
    }

    /**
     * Depth-first search in pre-order. The view itself is tested first, then its children in index
     * order. The first TextView whose text contains the substring is returned, or null if none
     * does.
     */
    static android.widget.TextView containing(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            return (android.widget.TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView found = containing(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pulls down the list of the page on screen (the pager keeps the other pages too). */
    static android.view.View pullShown(AppDriver app) {
        app.settle();
        // Collects every PullToRefreshView in the window and takes the first one, in tree order,
        // that is shown and sits on its pager's current page.
        java.util.List<android.view.View> found = new java.util.ArrayList<>();
        find(app.current().getWindow().getDecorView(), found);
        for (android.view.View v : found) {
            if (v.isShown() && onCurrentPage(v)) {
                long t = android.os.SystemClock.uptimeMillis();
                // The drag goes down at y 10, moves to 60 and then 410, and goes up at 410, all at
                // x 20. The events are 10 ms apart (t, t+10, t+20, with the up at t+40), a pull of
                // 400 px.
                int[] ys = {10, 60, 410};
                for (int i = 0; i < ys.length; i++) {
                    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10,
                            i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, 20, ys[i], 0));
                }
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 20, 410, 0));
                app.settle();
                return v;
            }
        }
        // When no list qualifies, the error carries app.describe() so the failure shows what was
        // on screen.
        throw new AssertionError("no list on screen: " + app.describe());
    }

    /** True unless the view is on a page of a ViewPager other than its current one. */
    private static boolean onCurrentPage(android.view.View v) {
        // Climbs the parents to the nearest ViewPager while tracking the direct child it passed
        // through, which is the page. Pages are taken to be laid side by side one pager width
        // apart: with width 480 and current item 2, the page counts as current only if its left
        // edge is 960. An outer pager is then checked the same way. With no pager above the view,
        // the result is true.
        android.view.View child = v;
        for (android.view.ViewParent p = v.getParent(); p instanceof android.view.View; p = p.getParent()) {
            if (p instanceof android.support.v4.view.ViewPager) {
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) p;
                return child.getLeft() == pager.getCurrentItem() * pager.getWidth() && onCurrentPage(pager);
            }
            child = (android.view.View) p;
        }
        return true;
    }

    /**
     * Pre-order collection that keeps descending after a match, so a nested PullToRefreshView is
     * also added, after its ancestor.
     */
    private static void find(android.view.View v, java.util.List<android.view.View> found) {
        if (v instanceof com.fenrobex.pro.common.view.PullToRefreshView) {
            found.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                find(((android.view.ViewGroup) v).getChildAt(i), found);
            }
        }
    }
}
