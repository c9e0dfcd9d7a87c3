/*
 * Tests for the chat-room list. rooms creates a doctor, verifies it only on request, logs in and
 * opens the chat-room entry on the circle tab. enter presses the enter button in a list row. A
 * verified doctor sees both rooms with a count of 0, enters the first, sends a message and
 * receives one delivered by LocalServer, and sees themself as the only member. Being kicked out by
 * LocalServer shows a toast and returns to the list. An unverified doctor gets a toast and stays
 * on the list.
 */
package com.fenrobex.pro.module.tyq.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.TyqFragmentTest;
import com.fenrobex.pro.component.netim.chatroom.activity.ChatRoomActivity;
import com.fenrobex.pro.component.netim.session.ChatTest;
import com.google.gson.JsonObject;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Chat rooms: enter, chat, see the members, leave when kicked out. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomListActivityTest {

    /** Logs in (verified or not) and opens the chat-room list from the circle tab. */
    static ChatRoomListActivity rooms(AppDriver app, String mobile, boolean verified) {
        JsonObject me = TeamChatSettingActivityTest.doctor(mobile, "王医生");
        // Verification is the only difference between the two tests' setups, so leaving it out is
        // what makes the second test's refusal happen.
        if (verified) {
            AppDriver.server.store().setVerify(me.get("id").getAsInt(), 1);
        }
        Login.loggedIn(app, mobile);
        app.click(R.id.main_tab_4);
        app.settle();
        TyqFragmentTest.tapChat(app, "聊天室");
        ChatRoomListActivity list = app.untilScreen(ChatRoomListActivity.class);
        app.settle();
        return list;
    }

    static void enter(AppDriver app, int row) {
        // row is a visible child index. The click goes to the enter button inside the row, not to
        // the row itself.
        ListView list = (ListView) app.current().findViewById(R.id.listView);
        list.getChildAt(row).findViewById(R.id.chatroom_item_btn_enter).performClick();
        app.step();
    }

    @Test
    public void enterChatSeeMembersAndLeaveWhenKickedOut() {
        AppDriver app = new AppDriver();
        rooms(app, "13915000101", true);
        List<String> texts = app.visibleTexts();
        assertTrue(app.describe(), texts.containsAll(Arrays.asList("糖尿病诊疗交流室(0)", "胰岛素治疗讨论室(0)",
                "同行交流糖尿病诊疗经验，请文明发言")));

        enter(app, 0);
        app.untilScreen(ChatRoomActivity.class);
        app.settle();
        assertTrue(app.describe(), app.visibleTexts().contains("糖尿病诊疗交流室"));
        app.type(R.id.editTextMessage, "大家好，请教一个胰岛素泵的问题");
        app.click(R.id.buttonSendMessage);
        // The delivered message goes to room "20001", the same room the doctor is later kicked
        // from.
        LocalServer.deliverIncoming("tyqadmin01", "20001", SessionTypeEnum.ChatRoom, "欢迎王医生", null);
        app.settle();
        texts = ChatTest.messageTexts(app);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("大家好，请教一个胰岛素泵的问题", "欢迎王医生")));

        app.click(R.id.titlebar_right_layout);
        app.untilScreen(RoomSettingActivity.class);
        app.settle();
        // The member count of 1 covers only the logged-in doctor.
        assertTrue(app.describe(), app.visibleTexts().containsAll(Arrays.asList("全部成员（1）", "王医生")));

        // The kick targets the logged-in doctor's netease id, which is read from GlobalConfig.
        LocalServer.kickOutOfChatRoom("20001", GlobalConfig.getDoctor().getNeteaseId());
        app.untilToast("您已被移出聊天室");
        app.untilScreen(ChatRoomListActivity.class);
        // After leaving, the room's online count must not stay above zero.
        assertFalse(LocalServer.chatRoomOnlineCount("20001") > 0);
    }

    @Test
    public void anUnverifiedDoctorCannotEnter() {
        AppDriver app = new AppDriver();
        rooms(app, "13915000102", false);
        enter(app, 1);
        app.untilToast("认证获取更多权限");
        assertTrue(app.current() instanceof ChatRoomListActivity);
    }
}
