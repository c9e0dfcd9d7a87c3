/*
 * Checks the search reached from the circle tab's menu. A keyword typed on SearchUnifyActivity
 * opens TyqSearchActiity, whose friend, group and chat-room lists each open the matching chat.
 * Groups come from TeamChatSettingActivityTest.createGroup and rooms from
 * ChatRoomListActivityTest.rooms. search works on both screens, since they share the edit box and
 * button ids.
 */
package com.fenrobex.pro.module.tyq.activity;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.R;
import com.fenrobex.pro.component.netim.chatroom.activity.ChatRoomActivity;
import com.fenrobex.pro.module.mine.activity.SearchUnifyActivity;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Search friends, groups and chat rooms, then open the chat. */
@RunWith(RobolectricTestRunner.class)
public class TyqSearchActiityTest {

    static void search(AppDriver app, String keyword) {
        app.type(R.id.search_title_center_edittext, keyword);
        app.click(R.id.search_btn_right);
        app.settle();
    }

    @Test
    public void findsAGroupAndAFriendAndOpensTheirChats() {
        AppDriver app = new AppDriver();
        JsonObject chen = TeamChatSettingActivityTest.doctor("13915000202", "陈医生");
        JsonObject li = TeamChatSettingActivityTest.doctor("13915000203", "李医生");
        TeamChatSettingActivityTest.createGroup(app, "13915000201", "内分泌病例讨论", chen, li);
        // Finishing the new chat returns to the main tab, where the menu opens the search.
        app.current().finish();
        app.settle();

        MyTyqFriendListActivityTest.menu(app, R.id.tv_search);
        app.untilScreen(SearchUnifyActivity.class);
        search(app, "内分泌");
        TyqSearchActiity result = app.untilScreen(TyqSearchActiity.class);
        app.settle();
        assertTrue(app.describe(), app.visibleTexts().contains("内分泌病例讨论"));
        // The keyword matches only the group's name, so no friend is listed.
        assertTrue(app.describe(), !app.visibleTexts().contains("陈医生"));
        ((ListView) result.findViewById(R.id.lv_group)).performItemClick(null, 0, 0);
        app.untilScreen(TeamMessageActivity.class);
        app.settle();
        assertTrue(app.describe(), app.visibleTexts().contains("内分泌病例讨论"));
        app.current().finish();
        // The result screen is kept, so the same result instance serves the second search below.
        app.untilScreen(TyqSearchActiity.class);

        // Searching again from the result screen refreshes it in place.
        search(app, "陈");
        // A friend row shows both the name and the mobile.
        assertTrue(app.describe(), app.visibleTexts().containsAll(Arrays.asList("陈医生", "13915000202")));
        ((ListView) result.findViewById(R.id.lv_friend)).performItemClick(null, 0, 0);
        app.untilScreen(P2PMessageActivity.class);
        app.settle();
        assertTrue(app.describe(), app.visibleTexts().contains("陈医生"));
    }

    @Test
    public void roomsAreFoundAndAnUnknownWordOrNoWordSaysSo() {
        AppDriver app = new AppDriver();
        ChatRoomListActivityTest.rooms(app, "13915000204", true);
        app.current().finish();
        app.settle();
        MyTyqFriendListActivityTest.menu(app, R.id.tv_search);
        app.untilScreen(SearchUnifyActivity.class);
        search(app, "");
        // An empty keyword only shows a toast; no result screen opens.
        app.untilToast("请输入搜索关键字");
        search(app, "胰岛素");
        app.untilScreen(TyqSearchActiity.class);
        app.settle();
        // Room rows show a bracketed number after the name; the room's own title, awaited below,
        // has the name alone.
        assertTrue(app.describe(), app.visibleTexts().contains("胰岛素治疗讨论室(0)"));
        app.tapRow(R.id.lv_chatroom, "胰岛素治疗讨论室(0)", false);
        app.untilScreen(ChatRoomActivity.class);
        // The title is polled with until, giving up after 15, instead of relying on a single
        // settle.
        app.until("the room's title", () -> app.visibleTexts().contains("胰岛素治疗讨论室"), 15);
        app.current().finish();
        app.untilScreen(TyqSearchActiity.class);
        search(app, "骨科");
        // An unmatched word keeps the result screen and shows its no-results text.
        assertTrue(app.describe(), app.visibleTexts().contains("没有找到相关内容"));
    }
}
