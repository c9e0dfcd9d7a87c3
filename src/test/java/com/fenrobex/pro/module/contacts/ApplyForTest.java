/*
 * Checks the new-friends screen, where a doctor accepts or deletes applications, against the stub
 * store and the recorded IM messages. A peer doctor and this doctor's verified account are
 * created, and a friend application from the peer is saved before login. The screen is then opened
 * from the chats tab. Accepting the doctor must create a friendship in both directions and send
 * one IM notice. Accepting a patient must add a doctor-patient relation and notify them, and
 * deleting an application must remove its message record.
 */
package com.fenrobex.pro.module.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.fragment.TyqFragmentTest;
import com.fenrobex.pro.module.contacts.activity.ApplyForActivity;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;

/** Friend and patient applications, accepted (with the IM notice) or deleted. */
@RunWith(RobolectricTestRunner.class)
public class ApplyForTest {

    /**
     * A single store shared by every test in the class, read once when the class loads.
     */
    private static final Store store = AppDriver.server.store();

    /**
     * Saves a type-2 friend application from doctor to account to, unread and not yet agreed,
     * stamped with the current time, and returns what saveRecord gives back.
     */
    private static JsonObject applicationFrom(int to, JsonObject doctor) {
        JsonObject apply = new JsonObject();
        apply.addProperty("doctorId", to);
        apply.addProperty("type", 2);
        apply.addProperty("content", "陈医生申请添加您为好友");
        apply.addProperty("deviantId", doctor.get("id").getAsInt());
        apply.addProperty("deviantName", "陈医生");
        apply.addProperty("isread", 0);
        apply.addProperty("isAgree", 0);
        apply.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        return store.saveRecord("messages", apply);
    }

    private static void tapAgree(AppDriver app, String name) {
        ListView list = (ListView) app.shown(R.id.listView);
        // Only rows the list has laid out are searched, so the applicant must be on screen; if no
        // row matches, an AssertionError is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.apply_item_tv_name)).getText().toString())) {
                row.findViewById(R.id.apply_item_tv_agree).performClick();
                app.step();
                return;
            }
        }
        throw new AssertionError("no application of " + name);
    }

    private static boolean friends(int owner, int friendId) {
        for (JsonObject f : store.records("friends")) {
            // Each friends record covers one direction only, so callers check both directions.
            if (f.get("userId").getAsInt() == owner && f.get("friendId").getAsInt() == friendId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void acceptADoctorAndAPatientDeleteTheOther() {
        AppDriver app = new AppDriver();
        String peerAccid = TyqFragmentTest.doctor("13956000011", "陈医生");
        JsonObject peer = store.findByMobile("13956000011");
        Login.verifiedDoctor("13956000010");
        int me = store.findByMobile("13956000010").get("id").getAsInt();
        // The application is saved before login so that the screen's first load includes it.
        applicationFrom(me, peer);
        Login.loggedIn(app, "13956000010");
        app.click(R.id.main_tab_4);
        app.settle();
        TyqFragmentTest.tapChat(app, "新的好友");
        app.untilScreen(ApplyForActivity.class);
        app.until("applications", () -> app.visibleTexts().contains("陈医生"), 10);
        // Besides the seeded application, two more applicants are expected, each with an agree
        // button.
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("赵桂兰", "孙志强", "同意")));

        // a doctor: friends both ways and the IM notice sent to them
        tapAgree(app, "陈医生");
        app.untilToast("添加成功");
        app.until("agreed", () -> app.visibleTexts().contains("已同意"), 10);
        assertTrue(friends(me, peer.get("id").getAsInt()) && friends(peer.get("id").getAsInt(), me));
        List<IMMessage> sent = AppDriver.sentTo(peerAccid);
        // Exactly one IM message must go to the peer, so accepting sends the notice only once.
        assertEquals(1, sent.size());
        assertEquals("你们已经是好友了，现在可以开始聊天了", sent.get(0).getContent());

        // a patient becomes my patient
        tapAgree(app, "赵桂兰");
        app.until("my patient", () -> {
            boolean related = false;
            for (JsonObject r : store.records("patientRelation")) {
                // |= scans every record and is true if any record links this doctor to patient
                // 80004.
                related |= r.get("doctorId").getAsInt() == me && r.get("patientId").getAsInt() == 80004;
            }
            return related;
        }, 10);
        // settle lets the notice to the patient be sent before it is read.
        app.settle();
        assertEquals("你们已经是好友了，现在可以开始聊天了", AppDriver.sentTo("pat80004").get(0).getContent());

        // the other is deleted after confirming
        app.tapRow(R.id.listView, "孙志强", true);
        app.clickDialogText("确定");
        app.untilToast("删除成功");
        app.settle();
        assertFalse(app.visibleTexts().contains("孙志强"));
        // No message record from applicant 80005 to this doctor may remain.
        for (JsonObject m : store.records("messages")) {
            assertFalse(m.get("doctorId").getAsInt() == me && m.get("deviantId").getAsInt() == 80005);
        }
    }
}
