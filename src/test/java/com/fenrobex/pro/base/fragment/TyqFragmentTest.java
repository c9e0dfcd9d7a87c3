/*
 * Robolectric test for the peer-circle tab. It creates a second doctor on the server, logs in a
 * first one, and stores an unread friend application addressed to the logged-in doctor. It opens
 * the fourth tab and delivers IM messages through LocalServer. It then checks the recent-chat
 * rows, the tab badge and the patient name, and opens a chat through tapChat. doctor and tapChat
 * are public static helpers for setting up peers and opening chats.
 */
package com.fenrobex.pro.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.component.netim.bean.RecentContactBean;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.local.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The peer-circle tab lists the recent chats with their unread counts and opens them. */
@RunWith(RobolectricTestRunner.class)
public class TyqFragmentTest {

    /** Another doctor with a name, as the server knows them; returns their IM account. */
    public static String doctor(String mobile, String name) {
        // The IM account is returned so that messages can be delivered as coming from this doctor.
        JsonObject d = AppDriver.server.store().createAccount(mobile, null);
        d.addProperty("name", name);
        return d.get("neteaseId").getAsString();
    }

    /** Taps the recent-chat row whose name (or chat id) is given. */
    public static void tapChat(AppDriver app, String name) {
        ListView list = (ListView) app.current().findViewById(R.id.recent_contacts_list);
        for (int i = 0; i < list.getCount(); i++) {
            RecentContactBean bean = (RecentContactBean) list.getItemAtPosition(i);
            // Rows for which isDeafultItem is true are matched by name only, because
            // getRecentContact is read only for the other rows.
            if (name.equals(bean.getName())
                    || (!bean.isDeafultItem() && name.equals(bean.getRecentContact().getContactId()))) {
                // performItemClick with a null view and the position as id fires the list's item
                // listener; the first matching row wins.
                list.performItemClick(null, i, i);
                app.step();
                return;
            }
        }
        // The message includes app.describe() to show what was on screen when no row matched.
        throw new AssertionError("no chat " + name + " on " + app.describe());
    }

    @Test
    public void incomingMessageShowsInRecentChatsWithUnreadAndOpensTheChat() {
        AppDriver app = new AppDriver();
        String peer = doctor("13910000011", "李医生");
        MainTabActivity main = Login.loggedIn(app, "13910000001");
        JsonObject apply = new JsonObject();
        // The application is addressed through GlobalConfig.getDoctorId, so it must be built after
        // login; an isread of 0 keeps it unread.
        apply.addProperty("doctorId", GlobalConfig.getDoctorId());
        apply.addProperty("type", 2);
        apply.addProperty("content", "赵医生申请添加您为好友");
        apply.addProperty("time", "2026-12-01 10:00:00");
        apply.addProperty("isread", 0);
        // The record is saved before the fourth tab is opened, so that the tab's first load
        // includes it.
        AppDriver.server.store().saveRecord("messages", apply);

        app.click(R.id.main_tab_4);
        app.settle();
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("聊天室", "新的好友", "赵医生申请添加您为好友")));

        // The message comes from the peer's IM account, and the row is expected to show the peer's
        // name, not the account.
        LocalServer.deliverIncoming(peer, "王医生，下午的会诊改到三点");
        app.settle();
        java.util.List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("李医生", "王医生，下午的会诊改到三点")));
        // one unread chat and one unread application on the tab's badge
        TextView badge = (TextView) main.findViewById(R.id.main_tab_badge_4);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // a patient's chat shows the patient's name, not their IM account
        LocalServer.deliverIncoming("pat80001", "王医生，今天空腹8.9");
        app.settle();
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("张建国"));

        // The chat is found by the peer's name, and after the screen settles the delivered message
        // is expected in its history.
        tapChat(app, "李医生");
        app.untilScreen(P2PMessageActivity.class);
        app.settle();
        assertTrue(app.visibleTexts().contains("王医生，下午的会诊改到三点"));
    }
}
