/*
 * Seeds a sending and a receiving doctor plus a referral record with state 0, logs in as the
 * receiver, and has LocalServer deliver a P2P message carrying a DepartmentAttachment for that
 * referral. The test opens the chat from the circle tab, taps the card to reach ReferalActivity
 * and accepts. It then checks the referral state, a new patientRelation record and the IM reply
 * sent back to the sender. Reopening the card must show the answered referral without its buttons.
 * shows and tapCard find the card by text in the message list.
 */
package com.fenrobex.pro.module.tyq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.fragment.TyqFragmentTest;
import com.fenrobex.pro.component.netim.cache.NetIMCache;
import com.fenrobex.pro.component.netim.session.extension.CustomAttachmentType;
import com.fenrobex.pro.component.netim.session.extension.DepartmentAttachment;
import com.fenrobex.pro.module.mine.ReferralTest;
import com.fenrobex.pro.module.tyq.activity.ReferalActivity;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Store;

/** The receiving doctor opens a referral card and accepts; the reply goes back by IM. */
@RunWith(RobolectricTestRunner.class)
public class ReferalTest {

    /**
     * The store is taken from the static server once, when the class loads.
     */
    private static final Store store = AppDriver.server.store();

    /**
     * Depth-first search of the view tree. It is true only when some TextView's whole text equals
     * the given text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tapCard(AppDriver app, String name) {
        // Only rows that are laid out now are searched, and only those with a message content
        // view. The click goes to that content view, not to the row.
        ListView list = (ListView) app.current().findViewById(R.id.message_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.message_item_content) != null && shows(row, name)) {
                row.findViewById(R.id.message_item_content).performClick();
                app.step();
                return;
            }
        }
        // Fails the test when no visible card shows the name.
        throw new AssertionError("no card " + name);
    }

    @Test
    public void acceptAReferralFromTheChatCard() {
        AppDriver app = new AppDriver();
        // The returned value is the sender's IM account, used as the sender of the delivered
        // message and as the recipient checked for the reply.
        String fromAccid = TyqFragmentTest.doctor("13956000031", "何医生");
        int from = store.findByMobile("13956000031").get("id").getAsInt();
        Login.verifiedDoctor("13956000030");
        int me = store.findByMobile("13956000030").get("id").getAsInt();
        JsonObject referral = new JsonObject();
        referral.addProperty("doctorId", from);
        // departmentId is set to the receiving doctor's id.
        referral.addProperty("departmentId", me);
        referral.addProperty("patientId", 80002);
        referral.addProperty("state", 0);
        // saveRecord returns the stored record with its assigned id, which the attachment carries
        // so the card opens this referral.
        int referralId = store.saveRecord("referrals", referral).get("id").getAsInt();
        Login.loggedIn(app, "13956000030");
        LocalServer.deliverIncoming(fromAccid, NetIMCache.getAccount(), SessionTypeEnum.P2P, "转诊",
                new DepartmentAttachment(CustomAttachmentType.REFERRAL, from, 1, "李秀英", 2, "2019-06-12", 61, 1, 80002, referralId));
        app.click(R.id.main_tab_4);
        app.settle();
        TyqFragmentTest.tapChat(app, "何医生");
        app.untilScreen(P2PMessageActivity.class);
        app.settle();
        tapCard(app, "李秀英");
        ReferalActivity detail = app.untilScreen(ReferalActivity.class);
        app.until("the referral", () -> app.visibleTexts().containsAll(java.util.Arrays.asList("李秀英", "何医生")), 10);

        app.click(R.id.tv_agree);
        // Answering is complete when the linear container is hidden.
        app.until("answered", () -> detail.findViewById(R.id.linear).getVisibility() == View.GONE, 10);
        // Accepting sets state to 1 and must add a patientRelation linking this doctor to patient
        // 80002. mine accumulates with OR across all relation records.
        assertEquals(1, store.findRecord("referrals", referralId).get("state").getAsInt());
        boolean mine = false;
        for (JsonObject r : store.records("patientRelation")) {
            mine |= r.get("doctorId").getAsInt() == me && r.get("patientId").getAsInt() == 80002;
        }
        assertTrue(mine);
        List<IMMessage> sent = AppDriver.sentTo(fromAccid);
        // Only the last message sent to the sender is checked.
        assertEquals("同意了李秀英转诊信息", sent.get(sent.size() - 1).getContent());

        // an answered referral shows no buttons and cannot be answered again
        detail.finish();
        app.untilScreen(P2PMessageActivity.class);
        tapCard(app, "李秀英");
        ReferalActivity again = app.untilScreen(ReferalActivity.class);
        app.until("loaded", () -> app.visibleTexts().contains("李秀英"), 10);
        app.settle();
        assertEquals(View.GONE, again.findViewById(R.id.linear).getVisibility());
    }
}
