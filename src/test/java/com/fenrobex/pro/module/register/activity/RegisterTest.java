/*
 * Registers new doctor accounts through the register screens (phone and code, personal details,
 * then avatar) against the test server. Each test starts logged out at the login screen, so the
 * dictionaries the pickers need are loaded. It then reaches the phone step from LoginCodeActivity
 * or starts the details screen directly. After each step, the account's store record is checked
 * for what the app saved: the password, the chosen hospital and level, the uploaded avatar path or
 * the new department's id. Gallery and crop answers are given by writing image files and calling
 * onActivityResult directly.
 */
package com.fenrobex.pro.module.register.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.view.wheelview.WheelView;
import com.fenrobex.pro.module.login.activity.LoginCodeActivity;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Registering a doctor account from LoginCodeActivity (started directly). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Writes a small picture to path, as the gallery or the crop screen would. */
    public static File picture(String path) throws Exception {
        // The parent directory is created before writing; the file is a 64 × 64 blue JPEG at
        // quality 90.
        File file = new File(path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private static RegistPhoneActivity toPhoneStep(AppDriver app, String mobile) {
        // Clears the login state so toLoginScreen starts from a logged-out app.
        GlobalConfig.logout();
        Login.toLoginScreen(app); // the start loads the dictionaries (districts, hospitals, levels)
        app.start(LoginCodeActivity.class);
        app.click(R.id.login_register);
        RegistPhoneActivity phone = app.untilScreen(RegistPhoneActivity.class);
        app.type(R.id.edittext_mobile, mobile);
        return phone;
    }

    @Test
    public void registerFillInTheDetailsAndAddAnAvatar() throws Exception {
        AppDriver app = new AppDriver();
        toPhoneStep(app, "13960000501");
        // clickForToast waits for this toast as the answer to the send click.
        app.clickForToast(R.id.button_sendvcode, "验证码已发送，请注意查收");
        // The code typed is the one the test server last sent to this mobile.
        app.type(R.id.edittext_vcode, AppDriver.server.lastSmsCode("13960000501"));
        app.type(R.id.edittext_password, "pass1234");
        app.click(R.id.regist_next);
        app.untilScreen(RegistInformationActivity.class);
        JsonObject doctor = AppDriver.server.store().findByMobile("13960000501");
        // The phone step alone already created the account with its password, before any details
        // are filled in.
        assertEquals("pass1234", AppDriver.server.store().password(doctor.get("id").getAsInt()));

        app.type(R.id.edittext_name, "林医生");
        // The address popup's district wheel is set to index 1, which the check below shows as
        // 北京市北京市朝阳区, and ensure then confirms it.
        app.click(R.id.tv_address);
        ((WheelView) app.popup().findViewById(R.id.wheel_district)).setCurrentItem(1);
        app.popup().findViewById(R.id.dialog_btn_ensure).performClick();
        app.click(R.id.tv_hospital);
        app.pickItem((ListView) app.popup().findViewById(R.id.single_lv), 0);
        app.click(R.id.tv_department);
        // The hospital popup has an add entry and the department popup does not, so waiting for it
        // to vanish waits for the department list to replace the hospital list.
        app.until("department list", () -> app.popup().findViewById(R.id.tv_add) == null, 10);
        app.pickItem((ListView) app.popup().findViewById(R.id.single_lv), 0);
        app.click(R.id.tv_level);
        app.pickItem((ListView) app.popup().findViewById(R.id.single_lv), 0);
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("北京市北京市朝阳区", "北京朝阳医院", "内分泌科", "主任医师")));
        app.click(R.id.regist_next);
        RegistPhotoActivity photo = app.untilScreen(RegistPhotoActivity.class);
        // Moving on to the photo step saved the details on the server record.
        assertEquals("林医生", doctor.get("name").getAsString());
        assertEquals("北京朝阳医院", doctor.get("hospital").getAsString());
        assertEquals("主任医师", doctor.get("level").getAsString());

        // the gallery answers with a picture, then the system crop screen writes its square
        app.click(R.id.button_photo);
        // The first item of the photo source dialog is picked before the results are fed in.
        app.pickItem(AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), 0);
        File picked = picture(PublicUtil.getTakePhotoTempFilename("gallery-pick"));
        photo.onActivityResult(107, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The cropped square is written to the crop temp path before its answer arrives; the
        // answer's data extra is only a string.
        picture(PublicUtil.getTakePhotoTempFilename("default_head-crop"));
        photo.onActivityResult(109, Activity.RESULT_OK, new Intent().putExtra("data", "crop"));
        // The upload is done once the record's image path starts with upload/head/.
        app.until("avatar stored", () -> doctor.get("image").getAsString().startsWith("upload/head/"), 10);
        app.click(R.id.regist_next);
        app.untilScreen(MainTabActivity.class);
        // Finishing the photo step logs the new account in as itself.
        assertTrue(DataModule.getInstance().isLogined());
        assertEquals(doctor.get("id").getAsInt(), DataModule.getInstance().getLoginedUserId());
    }

    @Test
    public void phoneStepChecksTheCodeThePasswordAndAFreeMobile() {
        AppDriver.server.store().createAccount("13960000502", "pass1234");
        AppDriver app = new AppDriver();
        toPhoneStep(app, "13960000502");
        // An already registered mobile is refused as soon as the code is requested.
        app.click(R.id.button_sendvcode);
        app.untilToast("该手机号已注册");

        app.type(R.id.edittext_mobile, "13960000503");
        app.clickForToast(R.id.button_sendvcode, "验证码已发送，请注意查收");
        // A five-character password is refused even with a correct code.
        app.type(R.id.edittext_password, "12345");
        app.type(R.id.edittext_vcode, AppDriver.server.lastSmsCode("13960000503"));
        app.click(R.id.regist_next);
        app.untilToast("密码不能少于6位");
        app.type(R.id.edittext_password, "123456");
        // Picks a code that is sure to differ from the one sent: 111111 when the real code is
        // 000000, otherwise 000000.
        app.type(R.id.edittext_vcode, "000000".equals(AppDriver.server.lastSmsCode("13960000503")) ? "111111" : "000000");
        app.click(R.id.regist_next);
        app.untilToast("请输入正确的验证码");
        // No request with command 30101 carried this mobile, so neither refused attempt sent it.
        assertEquals(0, AppDriver.server.store().requests(30101).stream()
                .filter(r -> "13960000503".equals(r.get("mobile").getAsString())).count());
    }

    @Test
    public void unknownHospitalIsAddedWithItsDepartment() {
        AppDriver app = new AppDriver();
        Login.toLoginScreen(app);
        JsonObject doctor = AppDriver.server.store().createAccount("13960000504", "pass1234");
        // The account is saved as the logged-in user directly, and the details screen is started
        // with its doctorId, skipping the phone step.
        DataModule.getInstance().saveLoginedUserInfo(new com.google.gson.Gson().fromJson(doctor, com.fenrobex.pro.common.bean.DoctorBean.class));
        android.os.Bundle data = new android.os.Bundle();
        data.putInt("doctorId", doctor.get("id").getAsInt());
        app.start(RegistInformationActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                RegistInformationActivity.class).putExtra("data", data));
        app.click(R.id.tv_hospital);
        // A hospital needs a region, so picking one before the address is refused.
        app.untilToast("请选择所在地区");
        app.click(R.id.tv_address);
        // Confirming the address popup without moving the wheels keeps their current selection.
        app.popup().findViewById(R.id.dialog_btn_ensure).performClick();
        app.click(R.id.tv_hospital);
        // The add entry in the hospital popup opens a form dialog for a new hospital and its
        // department.
        app.popup().findViewById(R.id.tv_add).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.widget.EditText) form.findViewById(R.id.et_hospital)).setText("东城社区医院");
        ((android.widget.EditText) form.findViewById(R.id.et_department)).setText("全科");
        form.findViewById(R.id.dialog_btn_ensure).performClick();
        // Both the new hospital and its department are filled in after the server adds them.
        app.until("hospital added", () -> app.visibleTexts().contains("东城社区医院"), 10);
        assertTrue(app.visibleTexts().contains("全科"));
        // The stored hospital holds a departments array, whose first item is the department just
        // added.
        JsonObject hospital = AppDriver.server.store().hospitals().stream()
                .filter(h -> "东城社区医院".equals(h.get("name").getAsString())).findFirst().get();
        app.type(R.id.edittext_name, "郑医生");
        app.click(R.id.tv_level);
        app.pickItem((ListView) app.popup().findViewById(R.id.single_lv), 0);
        app.click(R.id.regist_next);
        app.untilScreen(RegistPhotoActivity.class);
        // the new department's own id is saved, not the hospital's
        assertEquals(hospital.getAsJsonArray("departments").get(0).getAsJsonObject().get("id").getAsInt(),
                doctor.get("departmentId").getAsInt());
    }
}
