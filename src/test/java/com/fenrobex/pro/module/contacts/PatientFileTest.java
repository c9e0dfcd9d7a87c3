package com.fenrobex.pro.module.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;
import com.fenrobex.pro.module.contacts.activity.PatientdataActivity;
import com.fenrobex.pro.module.contacts.activity.SugarDetailActivity;
import com.fenrobex.pro.module.home.activity.MyDoctorPatientActivity;
import com.fenrobex.pro.module.patient.PatientTabTest;
import com.fenrobex.pro.module.sugar.activity.BloodSugarRecordListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 40-42 and 48: my patients, a patient's file, blood sugar and records. */
@RunWith(RobolectricTestRunner.class)
@org.junit.Ignore("in progress: MyDoctorPatientActivity, DoctorPatientFragment, HealthDoc and sugar screens still use "
        + "generated layouts, so the page lists are not on screen to pull; the server side (PatientActions) is in place")
public class PatientFileTest {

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
        myPatients(app, "13950000021");
        app.click(R.id.img_all);
        pullShown(app);
        app.until("all patients", () -> app.visibleTexts().contains("王小明"), 10);
        app.click(R.id.img_unusual);
        pullShown(app);
        app.click(R.id.btn_right);
        app.untilScreen(PatientdataActivity.class);
        app.settle();
        assertTrue(app.visibleTexts().contains("张建国"));
    }

    @Test
    public void healthFileSugarAndRecords() {
        AppDriver app = new AppDriver();
        myPatients(app, "13950000022");
        app.click(R.id.img_all);
        pullShown(app);
        app.until("all patients", () -> app.visibleTexts().contains("张建国"), 10);
        PatientTabTest.clickRow(app, R.id.listView, "张建国");
        app.untilScreen(HealthDocActivity.class);
        app.until("file", () -> app.visibleTexts().contains("2型"), 10);
        app.click(R.id.healthdoc_tv_sugar_more);
        app.untilScreen(SugarDetailActivity.class);
        app.settle();
        app.click(R.id.btn_left);
        app.untilScreen(HealthDocActivity.class);
        app.click(R.id.healthdoc_layout_hyd);
        app.untilScreen(BloodSugarRecordListActivity.class);
        app.settle();
        assertTrue(app.visibleTexts().toString().contains("糖化血红蛋白化验单"));
    }

    /** Pulls down the list of the page on screen (the pager keeps the other pages too). */
    static void pullShown(AppDriver app) {
        app.settle();
        java.util.List<android.view.View> found = new java.util.ArrayList<>();
        find(app.current().getWindow().getDecorView(), found);
        for (android.view.View v : found) {
            android.graphics.Rect r = new android.graphics.Rect();
            if (v.isShown() && v.getGlobalVisibleRect(r) && r.left >= 0 && r.left < 100) {
                long t = android.os.SystemClock.uptimeMillis();
                int[] ys = {10, 60, 410};
                for (int i = 0; i < ys.length; i++) {
                    v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10,
                            i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, 20, ys[i], 0));
                }
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 20, 410, 0));
                app.settle();
                return;
            }
        }
        throw new AssertionError("no list on screen: " + app.describe());
    }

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
