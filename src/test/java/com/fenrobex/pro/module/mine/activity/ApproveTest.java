/*
 * Takes a logged-in doctor through the verification form and checks both the screens and the
 * record in the stub store. The order of steps matters. Submitting first, with no photo, shows
 * that the photo check exists. The certificate upload has to reach the server before the form is
 * filled. The agreement box is ticked only after a refusal shows that it is required. The closing
 * asserts read the doctor record fetched before any edits, then expect the consult-setting screen
 * with its step buttons shown and its confirm button hidden.
 */
package com.fenrobex.pro.module.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.common.view.wheelview.WheelView;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.studio.activity.ImgTextConsultSettingActivity;
import com.fenrobex.pro.module.register.activity.RegisterTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Doctor verification from the Mine tab header; the details and a photo go to "under review". */
@RunWith(RobolectricTestRunner.class)
public class ApproveTest {

    @Test
    public void detailsAndCertificateGoUnderReview() throws Exception {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13965000001");
        app.click(R.id.main_tab_6);
        app.settle();
        app.click(R.id.mine_layout_info);
        ApproveActivity approve = app.untilScreen(ApproveActivity.class);
        // The header starts out unverified, so no seed data may mark this account as verified.
        assertTrue(app.visibleTexts().contains("未认证"));
        app.click(R.id.tv_next);
        app.untilToast("请上传资格证和执业证照片");

        app.click(R.id.img_certificate);
        // The photo-source choice is the newest dialog, and the first entry of its list is picked.
        // The picker's result is then passed in by hand on the next line.
        app.pickItem(AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), 0);
        // Calls the result handler directly with -1, which is Activity.RESULT_OK, and a file Uri
        // for a picture written at the app's own temp path for "certificate". The activity then
        // carries on as if the picker had returned that file.
        approve.onActivityResult(0, -1, new Intent().setData(Uri.fromFile(
                RegisterTest.picture(PublicUtil.getTakePhotoTempFilename("certificate")))));
        JsonObject doctor = AppDriver.server.store().findByMobile("13965000001");
        // Waits until the store holds an upload of type 2 for this doctor's id. The certificate
        // check at the end depends on this upload having finished.
        app.until("certificate uploaded", () -> AppDriver.server.store().uploads().stream()
                .anyMatch(u -> u.type == 2 && u.doctorId == doctor.get("id").getAsInt()), 10);

        app.type(R.id.et_name, "周医生");
        app.type(R.id.et_age, "45");
        app.click(R.id.tv_date);
        // The date popup is confirmed with whatever date it opens on.
        app.popup().findViewById(R.id.dialog_btn_ensure).performClick();
        // The next line sets the district wheel to its second entry before the popup is confirmed.
        app.click(R.id.tv_dis);
        ((WheelView) app.popup().findViewById(R.id.wheel_district)).setCurrentItem(1);
        app.popup().findViewById(R.id.dialog_btn_ensure).performClick();
        app.click(R.id.tv_hospital);                       // a hospital not on the list: added (30504)
        app.popup().findViewById(R.id.tv_add).performClick();
        // The add-hospital form is the latest dialog rather than the popup, so it is reached
        // through ShadowDialog.
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) add.findViewById(R.id.et_hospital)).setText("朝阳社区医院");
        ((EditText) add.findViewById(R.id.et_department)).setText("内分泌科");
        add.findViewById(R.id.dialog_btn_ensure).performClick();
        app.until("hospital added", () -> "朝阳社区医院".equals(approve.<TextView>findViewById(R.id.tv_hospital).getText().toString()), 10);
        // Holds on to the hospital popup so that the wait below can tell when the department list
        // has replaced it after its request.
        View hospitals = app.popup();
        app.click(R.id.tv_department);                     // its departments (30503)
        app.until("department list", () -> app.popup() != hospitals, 10);
        app.pickItem((ListView) app.popup().findViewById(R.id.single_lv), 0);
        app.click(R.id.tv_level);
        app.pickItem((ListView) app.popup().findViewById(R.id.single_lv), 1);
        // The agreement box is still unticked, so this submit must be refused.
        app.click(R.id.tv_next);
        app.untilToast("请先阅读并同意服务协议");
        ((CheckBox) app.current().findViewById(R.id.checkbox_agree)).setChecked(true);
        app.click(R.id.tv_next);
        // Polls the record until isverify reaches 3, which the wait names under review. The field
        // checks that follow only hold once this has happened.
        app.until("under review", () -> doctor.get("isverify").getAsInt() == 3, 10);
        assertEquals("周医生", doctor.get("name").getAsString());
        assertEquals("朝阳社区医院", doctor.get("hospital").getAsString());
        assertEquals("内分泌科", doctor.get("department").getAsString());
        // The certificate field holds the server's upload path, not the local file path.
        assertTrue(doctor.get("certificate").getAsString().startsWith("upload/"));
        ImgTextConsultSettingActivity next = app.untilScreen(ImgTextConsultSettingActivity.class);
        assertEquals(View.VISIBLE, next.findViewById(R.id.ll_btn_step).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.btn_confirm).getVisibility());
    }
}
