/*
 * Tests for doctor teams. In the first test the studio dashboard, with no team yet, leads to the
 * intro screen, then to a create form that checks the name and the description in that order, then
 * to the members and detail screens. The second test seeds team records straight into the store's
 * doctorTeams and, through the detail screen, adds an assistant who already belongs to another
 * team, views and deletes the nurse, renames the team and dissolves it. team builds the stored
 * records, and tap clicks a grid tile by position. Screen text is read through
 * ServiceOrderTest.text.
 */
package com.fenrobex.pro.module.studio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.fragment.StudioFragmentTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Creating a doctor team, and managing the team and its members. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Test
    public void createTeamFromTheStudio() {
        AppDriver app = new AppDriver();
        StudioFragmentTest.doctor(app, "13920000031", 4);
        app.click(R.id.ll_team_up);
        TeamRemarkActivity remark = app.untilScreen(TeamRemarkActivity.class);
        app.until("intro", () -> app.visibleTexts().contains("医生助理"), 15);
        // The first intro line must start with the prefix checked here.
        assertTrue(ServiceOrderTest.text(remark, R.id.tv_remark1).startsWith("·已创建"));
        app.click(R.id.btn_next);
        app.untilScreen(TeamCreateActivity.class);
        app.click(R.id.btn_next);
        // Validation runs in a fixed order: the empty name is reported first, and the description
        // only once a name is typed.
        app.untilToast("请输入团队名称");
        app.type(R.id.et_name, "控糖先锋队");
        app.click(R.id.btn_next);
        app.untilToast("请输入团队特色");
        app.type(R.id.et_describe, "内分泌科医护协同，全程管理血糖");
        app.click(R.id.btn_next);
        app.untilToast("团队创建成功");
        TeamMemberActivity members = app.untilScreen(TeamMemberActivity.class);
        app.until("member counts", () -> "护士( 0人 )".equals(ServiceOrderTest.text(members, R.id.tv_hu_num)), 15);
        // Takes the first doctorTeams record, which assumes no team was stored earlier in this
        // store.
        JsonObject team = AppDriver.server.store().records("doctorTeams").get(0);
        assertEquals("控糖先锋队", team.get("name").getAsString());
        app.click(R.id.btn_next);
        TeamDetailActivity detail = app.untilScreen(TeamDetailActivity.class);
        app.until("detail", () -> "控糖先锋队".equals(ServiceOrderTest.text(detail, R.id.tv_name)), 15);
        assertEquals("王医生", ServiceOrderTest.text(detail, R.id.tv_doctor_name));
    }

    @Test
    public void manageMembersRenameAndDissolve() {
        AppDriver app = new AppDriver();
        MainTabActivity main = StudioFragmentTest.doctor(app, "13920000032", 4);
        int me = AppDriver.server.store().findByMobile("13920000032").get("id").getAsInt();
        // The second team's manager id is offset by 100000 so it is not this doctor. Its nurse's
        // mobile is the one later added as an assistant, which triggers the confirmation for a
        // member already in another team.
        team(me, "旧名称", "13920000039");
        team(me + 100000, "别的团队", "13920000038");
        // the dashboard reads the team when it shows again
        main.getSupportFragmentManager().getFragments().get(0).onResume();
        app.settle();
        app.click(R.id.ll_team_up);
        TeamDetailActivity detail = app.untilScreen(TeamDetailActivity.class);
        app.until("one nurse", () -> "护士( 1人 )".equals(ServiceOrderTest.text(detail, R.id.tv_hu_num)), 15);

        // add an assistant by phone
        tap(detail, R.id.grid_z, 0);
        app.untilScreen(AddMenberActivity.class);
        assertTrue(app.visibleTexts().contains("医生助理"));
        app.type(R.id.et_name, "刘助理");
        app.click(R.id.btn_next);
        // A name alone is refused: the mobile number is checked next.
        app.untilToast("请输入手机号");
        app.type(R.id.et_mobile, "13920000038");
        app.click(R.id.btn_next);
        // already in another team: confirm moving her
        app.until("confirm", () -> app.dialogTexts().contains("该成员已加入其他团队，确定将其加入本团队吗？"), 15);
        ServiceOrderTest.pressDialogButton(detail.getString(R.string.basic_confirm));
        app.untilScreen(TeamDetailActivity.class);
        app.until("one assistant", () -> "医生助理( 1人 )".equals(ServiceOrderTest.text(detail, R.id.tv_zhu_num)), 15);

        // member info
        tap(detail, R.id.grid_h, 0);
        MemberInfoActivity info = app.untilScreen(MemberInfoActivity.class);
        assertTrue(ServiceOrderTest.text(info, R.id.tv_phone).endsWith("13920000039"));
        app.click(R.id.btn_left);
        app.untilScreen(TeamDetailActivity.class);

        // rename
        app.click(R.id.img_name);
        app.untilScreen(TeamNameActivity.class);
        app.type(R.id.et_name, "新名称");
        app.click(R.id.btn_next);
        app.untilScreen(TeamDetailActivity.class);
        app.until("renamed", () -> "新名称".equals(ServiceOrderTest.text(detail, R.id.tv_name)), 15);

        // delete the nurse: the grid holds the nurse, the add tile and the delete tile
        tap(detail, R.id.grid_h, 2);
        DeleteMemberActivity delete = app.untilScreen(DeleteMemberActivity.class);
        app.click(R.id.btn_next);
        // Pressing next with no member selected is refused with a toast.
        app.untilToast("请选择成员");
        android.widget.ListView list = (android.widget.ListView) delete.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.click(R.id.btn_next);
        app.untilScreen(TeamDetailActivity.class);
        app.until("no nurse", () -> "护士( 0人 )".equals(ServiceOrderTest.text(detail, R.id.tv_hu_num)), 15);

        // dissolve
        app.click(R.id.btn_next);
        app.untilToast("团队已解散");
        app.untilScreen(MainTabActivity.class);
        app.click(R.id.ll_team_up);
        app.untilScreen(TeamRemarkActivity.class);
    }

    /** A team managed by doctorId with one nurse, as the server stores it. */
    private static void team(int doctorId, String name, String nurseMobile) {
        // The seeded member has doctorsType 3, and the detail screen counts such a member under
        // the nurse label.
        JsonObject team = new JsonObject();
        team.addProperty("name", name);
        team.addProperty("description", "团队特色");
        team.addProperty("manageId", doctorId);
        JsonObject nurse = new JsonObject();
        nurse.addProperty("id", doctorId + 7);
        nurse.addProperty("name", "张护士");
        nurse.addProperty("mobile", nurseMobile);
        nurse.addProperty("image", "");
        nurse.addProperty("doctorsType", 3);
        JsonArray members = new JsonArray();
        members.add(nurse);
        team.add("members", members);
        AppDriver.server.store().saveRecord("doctorTeams", team);
    }

    private static void tap(android.app.Activity screen, int gridId, int position) {
        GridView grid = (GridView) screen.findViewById(gridId);
        // getChildAt takes the visible child index, which equals the adapter position only while
        // the grid is not scrolled. The same number is passed as both position and id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }
}
