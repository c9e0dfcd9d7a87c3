/*
 * This test sets up a doctor with two exclusive patients and a points record through server
 * actions and direct store edits, then logs in. It checks the exclusive-patient counters, the
 * points list, a reminder sent to the inactive patient, the app's pause on the reminder button,
 * and the server refusing a second reminder on the same day. ask calls an action handler directly
 * with a doctor id and a patient id, without going through the app.
 */
package com.fenrobex.pro.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.common.util.SharedUtil;
import com.fenrobex.pro.module.home.activity.ExclusivePatientActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Exclusive patients' counters and points, and the reminder to the inactive ones. */
@RunWith(RobolectricTestRunner.class)
public class ExclusivePatientTest {

    private static final Store store = AppDriver.server.store();

    /**
     * Builds a request with the two ids and hands it to the action registered under actId; the
     * handler's reply is returned.
     */
    private static JsonObject ask(int actId, int doctorId, int patientId) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("doctorId", doctorId);
        req.addProperty("patientId", patientId);
        return AppDriver.server.actions().get(actId).handle(req);
    }

    @Test
    public void countersPointsAndReminder() throws Exception {
        AppDriver app = new AppDriver();
        int me = store.createAccount("13956000040", null).get("id").getAsInt();
        // the hospital makes 80001 (readings today) and 80004 (none) my exclusive patients
        ask(30212, me, 0);
        ask(30204, me, 80004);
        // Edits the store's relation records in place, marking only this doctor's relations to the
        // two patients as exclusive.
        for (JsonObject r : store.records("patientRelation")) {
            int pid = r.get("patientId").getAsInt();
            if (r.get("doctorId").getAsInt() == me && (pid == 80001 || pid == 80004)) {
                r.addProperty("isExclusive", 1);
            }
        }
        // A single points record worth 5, so the points counter must read 5 and the list must show
        // its operation name.
        JsonObject points = new JsonObject();
        points.addProperty("doctorId", me);
        points.addProperty("patientId", 80001);
        points.addProperty("pointOperationName", "患者访问");
        points.addProperty("pointValue", 5);
        points.addProperty("pointTime", "2026-12-01 09:00:00");
        store.saveRecord("exclusivePoints", points);

        Login.loggedInAs(app, "13956000040", 1, "钱医生");
        app.click(R.id.fragment_home_tv_managepatient);
        ExclusivePatientActivity screen = app.untilScreen(ExclusivePatientActivity.class);
        // The exclusive counter must reach 2, for 80001 and 80004. The active counter is 1, since
        // only 80001 has readings.
        app.until("counters", () -> "2".equals(((TextView) screen.findViewById(R.id.exclusivepatient_tv_exclusive)).getText().toString()), 10);
        assertEquals("1", ((TextView) screen.findViewById(R.id.exclusivepatient_tv_activepatient)).getText().toString());
        assertEquals("5", ((TextView) screen.findViewById(R.id.exclusivepatient_tv_integral)).getText().toString());
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("患者访问"));

        // the reminder goes to the inactive one and pauses for an hour; after it a second one on the
        // same day is refused by the server
        app.click(R.id.exclusepatient_img_float_tips);
        app.untilToast("通知发送成功");
        JsonObject sent = store.records("patientReminders").get(0);
        assertEquals(me, sent.get("doctorId").getAsInt());
        // patientIds is stored as a string and names only the inactive patient.
        assertEquals("80004", sent.get("patientIds").getAsString());
        View tips = screen.findViewById(R.id.exclusepatient_img_float_tips);
        assertFalse(tips.isEnabled());
        // an hour later (the pause the app keeps is moved back)
        SharedUtil.setLong(me + "EXCLUSEPATIENT_TIP", System.currentTimeMillis() - 3600 * 1000);
        app.pullDown(R.id.refresh_layout);
        app.until("the reminder again", tips::isEnabled, 10);
        app.clickForToast(R.id.exclusepatient_img_float_tips, "今天已经提醒过了，明天再来吧");
    }
}
