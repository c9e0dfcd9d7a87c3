/*
 * Creates real groups through the UI and drives the group settings screen, checking each result
 * against both LocalServer's team state and the SDK's local TeamService view. doctor and accid
 * build accounts in AppDriver's server store and read their IM ids. createGroup befriends the
 * accounts, logs in and creates the group, after which openTeam finds its id and settings opens
 * the settings screen from the chat. tapCell, pickAndConfirm and confirm then work the member
 * grid, the member picker and the latest dialog's OK button, so each must be called while its
 * screen or dialog is the one showing.
 */
package com.fenrobex.pro.module.tyq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.component.netim.session.ChatTest;
import com.fenrobex.pro.module.login.activity.LoginRegisterActivity;
import com.fenrobex.pro.module.tyq.bean.MemberBean;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** A group chat created from friends; its settings. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatSettingActivityTest {

    /** A doctor account with a name, as the server knows them. */
    static JsonObject doctor(String mobile, String name) {
        // The returned record carries the server id that friends() links and the neteaseId that
        // accid reads; the name added here is what the screens are later checked for.
        JsonObject d = AppDriver.server.store().createAccount(mobile, null);
        d.addProperty("name", name);
        return d;
    }

    static String accid(JsonObject doctor) {
        // neteaseId is the IM account id, the form in which LocalServer.teamMembers lists members.
        return doctor.get("neteaseId").getAsString();
    }

    /** Logs in as me, befriends the others, and creates a group of them from the circle tab's menu. */
    static void createGroup(AppDriver app, String myMobile, String groupName, JsonObject... friends) {
        // The creating account always gets the same name, whichever mobile is passed.
        JsonObject me = doctor(myMobile, "王医生");
        for (JsonObject f : friends) {
            // Friendships are made on the server before login, so the friend list loaded after
            // login already holds them.
            MyTyqFriendListActivityTest.friends(me.get("id").getAsInt(), f.get("id").getAsInt());
        }
        if (app.current() instanceof LoginRegisterActivity) {
            // another account logged out on this install
            Login.withSmsCode(app, myMobile, null);
            app.untilScreen(MainTabActivity.class);
        } else {
            Login.loggedIn(app, myMobile);
        }
        app.click(R.id.main_tab_4);
        app.settle();
        MyTyqFriendListActivityTest.menu(app, R.id.tv_create_group);
        CreateGroupActivity create = app.untilScreen(CreateGroupActivity.class);
        app.settle();
        ListView list = (ListView) create.findViewById(R.id.listView);
        // Every row is clicked, so the group holds every friend listed, in list order; rows are
        // taken as starting unpicked.
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(null, i, i);
        }
        app.type(R.id.et_group, groupName);
        app.click(R.id.btn_right);
        // The success toast comes before the chat opens, and both are awaited so the caller starts
        // inside the new group's chat.
        app.untilToast("创建成功");
        app.untilScreen(TeamMessageActivity.class);
        app.settle();
    }

    /** The team id of the open team chat. */
    static String openTeam(AppDriver app) {
        List<com.netease.nimlib.sdk.team.model.Team> teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
        // The last team in the SDK's list is taken as the one just created, so this must run right
        // after createGroup.
        return teams.get(teams.size() - 1).getId();
    }

    /** From the team chat, the title bar's settings button. */
    static TeamChatSettingActivity settings(AppDriver app) {
        LinearLayout right = (LinearLayout) app.current().findViewById(R.id.message_title_right);
        // The settings button is taken as the first child of the title bar's right area.
        right.getChildAt(0).performClick();
        TeamChatSettingActivity s = app.untilScreen(TeamChatSettingActivity.class);
        app.settle();
        return s;
    }

    /** Taps the member grid cell whose member id is given (-1 invite, -2 remove). */
    static void tapCell(AppDriver app, int memberId) {
        GridView grid = (GridView) app.current().findViewById(R.id.team_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            // Grid items are MemberBean, so the special invite and remove ids are matched the same
            // way as real members.
            if (((MemberBean) grid.getItemAtPosition(i)).getId() == memberId) {
                grid.performItemClick(null, i, i);
                app.step();
                return;
            }
        }
        throw new AssertionError("no cell " + memberId + " on " + app.describe());
    }

    /** On the member list, taps the member with this name and confirms. */
    static void pickAndConfirm(AppDriver app, String name) {
        DoGroupMemberOperationActivity op = app.untilScreen(DoGroupMemberOperationActivity.class);
        app.settle();
        ListView list = (ListView) op.findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((MemberBean) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(null, i, i);
                // confirm reads the latest dialog right after the click, so the row's click must
                // show its confirm dialog at once.
                confirm();
                app.step();
                return;
            }
        }
        throw new AssertionError("no member " + name + " on " + app.describe());
    }

    /** Taps "确定" on the dialog showing. */
    static void confirm() {
        // If no button with that text is found, button returns null and this call throws a
        // NullPointerException rather than an assertion.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    private static View button(View view, String text) {
        // Depth-first search over the view tree: the view itself is checked first, then its
        // children in order, and the first match is returned.
        if (view instanceof android.widget.Button && text.equals(((android.widget.Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = button(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void groupCreatedFromTwoFriendsOpensItsChat() {
        AppDriver app = new AppDriver();
        JsonObject chen = doctor("13915000002", "陈医生");
        JsonObject li = doctor("13915000003", "李医生");
        // 陈医生 has used the app here: logged in once (which sets his IM profile), logged out
        Login.loggedIn(app, "13915000002");
        Login.loggedOut(app);
        createGroup(app, "13915000001", "内分泌病例讨论", chen, li);
        String tid = openTeam(app);
        assertTrue(app.describe(), app.visibleTexts().contains("内分泌病例讨论"));
        // Members come back with the creator first, then the friends in the order createGroup
        // picked them.
        assertEquals(Arrays.asList(GlobalConfig.getDoctor().getNeteaseId(), accid(chen), accid(li)),
                LocalServer.teamMembers(tid));
        // the chat works: a message reaches the other members
        app.type(R.id.editTextMessage, "今天下午讨论2号病例");
        app.click(R.id.buttonSendMessage);
        app.settle();
        assertTrue(ChatTest.messageTexts(app).contains("今天下午讨论2号病例"));
        // a member's message is labelled with his name
        LocalServer.deliverIncoming(accid(chen), tid, SessionTypeEnum.Team, "化验单我先看一下", null);
        app.settle();
        List<String> texts = ChatTest.messageTexts(app);
        // In messageTexts the sender's name is the entry just before the message text.
        assertEquals(texts.toString(), "陈医生", texts.get(texts.indexOf("化验单我先看一下") - 1));

        // clearing the history from the settings empties the chat
        settings(app);
        app.click(R.id.teamchatsetting_layout_clearhistory);
        // Clearing asks for confirmation; the settings screen is then finished to return to the
        // chat.
        confirm();
        app.current().finish();
        app.untilScreen(TeamMessageActivity.class);
        app.settle();
        assertFalse(ChatTest.messageTexts(app).contains("今天下午讨论2号病例"));
    }

    @Test
    public void aGroupNeedsAtLeastOneFriendPicked() {
        AppDriver app = new AppDriver();
        JsonObject me = doctor("13915000004", "王医生");
        MyTyqFriendListActivityTest.friends(me.get("id").getAsInt(), doctor("13915000005", "赵医生").get("id").getAsInt());
        Login.loggedIn(app, "13915000004");
        app.click(R.id.main_tab_4);
        app.settle();
        MyTyqFriendListActivityTest.menu(app, R.id.tv_create_group);
        app.untilScreen(CreateGroupActivity.class);
        app.settle();
        assertTrue(app.describe(), app.visibleTexts().contains("赵医生"));
        // Counts the stored requests under 10605 before the tap, so the equality below shows the
        // empty pick sent none.
        int sent = AppDriver.server.store().requests(10605).size();
        app.click(R.id.btn_right);
        // The tap only shows a toast asking to choose members.
        app.untilToast("请选择成员");
        assertEquals(sent, AppDriver.server.store().requests(10605).size());
    }

    @Test
    public void ownerRenamesMutesRemovesTransfersAndThenQuits() {
        AppDriver app = new AppDriver();
        JsonObject chen = doctor("13915000012", "陈医生");
        JsonObject li = doctor("13915000013", "李医生");
        createGroup(app, "13915000011", "糖尿病足会诊", chen, li);
        String tid = openTeam(app);
        TeamChatSettingActivity s = settings(app);
        // The member count includes the owner, and the transfer row is shown to the owner.
        assertTrue(app.describe(), app.visibleTexts().containsAll(Arrays.asList("全部成员（3）", "陈医生", "李医生", "群名称", "转让群")));

        // rename: the settings and the chat follow
        app.click(R.id.teamchatsetting_layout_name);
        // The name row opens an input dialog; its text is set and its OK button is clicked
        // directly.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_dia_single)).setText("糖尿病足多学科会诊");
        input.findViewById(R.id.button_sure).performClick();
        app.settle();
        assertTrue(app.visibleTexts().contains("糖尿病足多学科会诊"));
        // TeamService's local copy is checked too, so the rename must reach the SDK, not just the
        // screen.
        assertEquals("糖尿病足多学科会诊", NIMClient.getService(TeamService.class).queryTeamBlock(tid).getName());

        // mute
        app.click(R.id.teamchatsetting_toggle_nodisturb);
        app.settle();
        assertTrue(NIMClient.getService(TeamService.class).queryTeamBlock(tid).mute());

        // remove 李医生
        tapCell(app, -2);
        pickAndConfirm(app, "李医生");
        app.untilScreen(TeamChatSettingActivity.class);
        app.settle();
        // Removing one of three members leaves a count of 2 and drops that member's IM id from
        // LocalServer's members.
        assertTrue(app.describe(), app.visibleTexts().contains("全部成员（2）"));
        assertFalse(LocalServer.teamMembers(tid).contains(accid(li)));

        // the owner cannot just leave
        app.click(R.id.teamchatsetting_btn_exit);
        // Exit by the owner while others remain only shows a toast saying the transfer failed.
        app.untilToast("转让群失败");

        // hand the group to 陈医生, then leave it
        app.click(R.id.teamchatsetting_layout_transferteam);
        pickAndConfirm(app, "陈医生");
        app.untilToast("群主转让成功");
        app.untilScreen(TeamChatSettingActivity.class);
        app.settle();
        // The same settings instance is checked: after the transfer its transfer row is hidden,
        // since the account is no longer the owner.
        assertEquals(View.GONE, s.findViewById(R.id.teamchatsetting_layout_transferteam).getVisibility());
        // The new owner is listed first in LocalServer's members.
        assertEquals(accid(chen), LocalServer.teamMembers(tid).get(0));
        app.click(R.id.teamchatsetting_btn_exit);
        app.untilToast("您已退出圈子");
        app.settle();
        assertFalse(app.current() instanceof TeamMessageActivity);
        // Leaving closes the chat and leaves the new owner alone in the group.
        assertEquals(Arrays.asList(accid(chen)), LocalServer.teamMembers(tid));
    }

    @Test
    public void theLastMemberLeftDismissesTheGroup() {
        AppDriver app = new AppDriver();
        JsonObject chen = doctor("13915000022", "陈医生");
        createGroup(app, "13915000021", "随访小组", chen);
        String tid = openTeam(app);
        settings(app);
        tapCell(app, -2);
        pickAndConfirm(app, "陈医生");
        app.untilScreen(TeamChatSettingActivity.class);
        app.settle();
        // With only the owner left, the count is 1 and a 删除 (delete) text shows.
        assertTrue(app.describe(), app.visibleTexts().containsAll(Arrays.asList("全部成员（1）", "删除")));
        app.click(R.id.teamchatsetting_btn_exit);
        app.untilToast("群已解散");
        app.settle();
        assertFalse(app.current() instanceof TeamMessageActivity);
        // A dismissed team has no member list at all: teamMembers gives null, not an empty list.
        assertEquals(null, LocalServer.teamMembers(tid));
    }
}
