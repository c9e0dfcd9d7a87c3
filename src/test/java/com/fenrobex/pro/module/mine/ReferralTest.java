/*
 * Drives a doctor's patient address book (login role 1) for an account that names a referral
 * department. Selecting a patient and confirming writes a referral record on the stub server and
 * sends the department's IM account a card carrying the patient and that record's id. A long press
 * with a confirmed popup removes another patient's relation. Patients are found on screen through
 * the row helper, and the outcome is checked in the store and in the IM messages AppDriver
 * captured.
 */
package com.fenrobex.pro.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.fragment.TyqFragmentTest;
import com.fenrobex.pro.component.netim.session.extension.DepartmentAttachment;
import com.fenrobex.pro.module.mine.activity.MyPatientAddressListActivity;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;

/** The patient address book: delete a patient, refer one by an IM referral card. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    private static final Store store = AppDriver.server.store();

    private static View row(AppDriver app, String name) {
        // Only laid-out rows are searched; a missing name fails with the app's current state in
        // the message.
        ListView list = (ListView) app.shown(R.id.listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_patient_name);
            if (tv != null && name.equals(tv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no patient " + name + " on " + app.describe());
    }

    @Test
    public void referAPatientAndDeleteAnother() {
        AppDriver app = new AppDriver();
        // The returned accid is where the referral card is expected, and the store id of the same
        // account becomes the department id.
        String departmentAccid = TyqFragmentTest.doctor("13956000021", "刘主任");
        int department = store.findByMobile("13956000021").get("id").getAsInt();
        JsonObject me = store.createAccount("13956000020", null);
        me.addProperty("referralDepartmentId", department);
        int myId = me.get("id").getAsInt();
        Login.loggedInAs(app, "13956000020", 1, "周医生");
        app.click(R.id.fragment_home_tv_communicationbook);
        MyPatientAddressListActivity book = app.untilScreen(MyPatientAddressListActivity.class);
        app.until("my patients", () -> app.visibleTexts().containsAll(java.util.Arrays.asList("张建国", "王小明")), 10);
        TextView button = (TextView) book.findViewById(R.id.btn_right);
        // The right button reads as referral; the first press turns on selection, and the second
        // submits the checked patient.
        assertEquals("转诊", button.getText().toString());

        // choose a patient, confirm: a referral record and a referral card to the department
        button.performClick();
        app.settle();
        row(app, "张建国").findViewById(R.id.checkbox_patient).performClick();
        button.performClick();
        app.settle();
        // The confirm dialog is the latest one shown, and tv_agree accepts it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_agree).performClick();
        app.untilToast("转诊成功");
        JsonObject referral = store.records("referrals").get(0);
        assertEquals(myId, referral.get("doctorId").getAsInt());
        assertEquals(department, referral.get("departmentId").getAsInt());
        assertEquals(80001, referral.get("patientId").getAsInt());
        List<IMMessage> sent = AppDriver.sentTo(departmentAccid);
        assertEquals(1, sent.size());
        DepartmentAttachment card = (DepartmentAttachment) sent.get(0).getAttachment();
        assertEquals(80001, card.getPatientId());
        // The card's messageId equals the referral record's id, which ties the message to the
        // stored referral.
        assertEquals(referral.get("id").getAsInt(), card.getMessageId());

        // delete another after confirming
        app.tapRow(R.id.listView, "王小明", true);
        // true makes the tap a long press, and the right button of the two-button popup confirms
        // the delete.
        app.clickPopup(R.id.button_double_right);
        app.untilToast("删除成功");
        app.settle();
        assertFalse(app.visibleTexts().contains("王小明"));
        // Besides the screen, the store must hold no relation pairing this doctor with patient
        // 80003.
        for (JsonObject r : store.records("patientRelation")) {
            assertFalse(r.get("doctorId").getAsInt() == myId && r.get("patientId").getAsInt() == 80003);
        }
    }
}
