/*
 * Tests for peer friends on the circle tab. menu opens the title bar's "+" popup and taps one
 * entry, and friends stores a friendship in both directions. The main test sends a request by
 * mobile and checks the stored message, then seeds the friendship as if the peer had accepted. It
 * then lists the friend, sets a remark through a dialog and deletes the friend with a long press.
 * The other tests check the refusal for an unregistered mobile and for an unverified doctor.
 */
package com.fenrobex.pro.module.tyq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Peer friends: add by mobile, list, remark, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyTyqFriendListActivityTest {

    /** On the peer-circle tab, opens the "+" menu and taps the entry with this id. */
    static void menu(AppDriver app, int entry) {
        // The first child of the title bar's right layout opens the popup, and the newest popup
        // window Robolectric recorded for the application is taken as that menu.
        LinearLayout right = (LinearLayout) app.current().findViewById(R.id.recent_title_bar)
                .findViewById(R.id.titlebar_right_layout);
        right.getChildAt(0).performClick();
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(entry).performClick();
        app.step();
    }

    static void friends(int one, int other) {
        // One record is saved for each direction, each with userId and friendId swapped.
        for (int[] p : new int[][]{{one, other}, {other, one}}) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", p[0]);
            f.addProperty("friendId", p[1]);
            f.addProperty("friendType", 2);
            f.addProperty("relationType", 2);
            AppDriver.server.store().saveRecord("friends", f);
        }
    }

    @Test
    public void addByMobileThenListRemarkAndDelete() {
        AppDriver app = new AppDriver();
        JsonObject peer = AppDriver.server.store().createAccount("13910000042", null);
        peer.addProperty("name", "陈医生");
        JsonObject me = AppDriver.server.store().createAccount("13910000041", null);
        me.addProperty("name", "王医生");
        int myId = me.get("id").getAsInt();
        AppDriver.server.store().setVerify(myId, 1);
        Login.loggedIn(app, "13910000041");
        app.click(R.id.main_tab_4);
        app.settle();

        menu(app, R.id.tv_add);
        app.untilScreen(AddTyqFriendActivity.class);
        app.type(R.id.recommend_et_content, "13910000042");
        app.click(R.id.recommend_btn_add);
        app.untilToast("好友申请已发送");
        List<JsonObject> messages = AppDriver.server.store().records("messages");
        // The first messages record is taken, which assumes the store held no messages before this
        // request. Its doctorId must be the peer's id.
        assertEquals("王医生申请添加您为好友", messages.get(0).get("content").getAsString());
        assertEquals(peer.get("id").getAsInt(), messages.get(0).get("doctorId").getAsInt());

        // the peer accepts on their phone
        friends(myId, peer.get("id").getAsInt());
        // Finishing the add screen returns to the tab, so menu can find the title bar on the
        // current activity.
        app.current().finish();
        app.settle();
        menu(app, R.id.tv_friend);
        MyTyqFriendListActivity list = app.untilScreen(MyTyqFriendListActivity.class);
        app.settle();
        assertTrue(app.describe(), app.visibleTexts().contains("陈医生"));

        ListView listView = (ListView) list.findViewById(R.id.listView);
        // The first row is clicked with a null view, which leaves the list's click listener to
        // work from the position.
        listView.performItemClick(null, 0, 0);
        app.untilScreen(PersonalSettingActivity.class);
        app.settle();
        assertTrue(app.describe(), app.visibleTexts().contains("发起聊天"));
        app.click(R.id.personalsetting_layout_remarkname);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_dia_single)).setText("老陈");
        input.findViewById(R.id.button_sure).performClick();
        app.settle();
        // The remark must reach the store on the friends record at index 1.
        assertEquals("老陈", AppDriver.server.store().records("friends").get(1).get("friendRemark").getAsString());
        app.current().finish();
        app.untilScreen(MyTyqFriendListActivity.class);

        // The long-click listener is called directly with the first visible row.
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(0), 0, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(app.dialogTexts().contains("删除好友"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.untilToast("删除成功");
        app.settle();
        assertTrue(app.describe(), app.visibleTexts().contains("暂无好友"));
        // After deletion, no friends record may mention this doctor in either field, so both
        // directions must be gone.
        for (JsonObject f : AppDriver.server.store().records("friends")) {
            assertTrue(f.get("userId").getAsInt() != myId && f.get("friendId").getAsInt() != myId);
        }
    }

    @Test
    public void addingAnUnknownMobileShowsTheServersMessage() {
        AppDriver app = new AppDriver();
        JsonObject me = AppDriver.server.store().createAccount("13910000043", null);
        AppDriver.server.store().setVerify(me.get("id").getAsInt(), 1);
        Login.loggedIn(app, "13910000043");
        app.click(R.id.main_tab_4);
        app.settle();
        menu(app, R.id.tv_add);
        app.untilScreen(AddTyqFriendActivity.class);
        // No account was created for this mobile.
        app.type(R.id.recommend_et_content, "13910009999");
        app.click(R.id.recommend_btn_add);
        app.untilToast("该手机号尚未注册");
    }

    @Test
    public void anUnverifiedDoctorCannotAddFriends() {
        AppDriver app = new AppDriver();
        // Unlike the other tests, no setVerify call is made for this account.
        Login.loggedIn(app, "13910000044");
        app.click(R.id.main_tab_4);
        app.settle();
        menu(app, R.id.tv_add);
        app.untilToast("认证获取更多权限");
        // The refusal keeps the app off the add screen.
        assertTrue(!(app.current() instanceof AddTyqFriendActivity));
    }
}
