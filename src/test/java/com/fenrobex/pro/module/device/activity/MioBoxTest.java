/*
 * These tests cover the MiO box screens: binding by scan or by a typed serial, the error toasts
 * for bad serials, unbinding, assigning a patient and a meter model, and the box's readings list.
 * Each step is checked against the server store. records and idOf read that store directly, and it
 * is static on AppDriver, so lookups filter by this test's doctor id.
 */
package com.fenrobex.pro.module.device.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The MiO glucose box; SelectMiBoxActivity is declared but nothing starts it, so it is started directly. */
@RunWith(RobolectricTestRunner.class)
public class MioBoxTest {

    private static List<JsonObject> records(String kind) {
        return AppDriver.server.store().records(kind);
    }

    /**
     * Looks the account up by mobile and reads its id, so the account must already exist.
     */
    private static int idOf(String mobile) {
        return AppDriver.server.store().findByMobile(mobile).get("id").getAsInt();
    }

    @Test
    public void bindByScanAssignPatientAndSeeReadings() {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13945000001");
        app.start(SelectMiBoxActivity.class);
        app.click(R.id.device_layout_mibox);               // 10504: no box yet
        app.untilScreen(MyBoxActivity.class);
        app.click(R.id.miobox_btn_undo);
        // The scan screen's onScanned is called directly with the serial, instead of going through
        // a camera.
        app.untilScreen(QRScanActivity.class).onScanned("MB2018000101");
        app.untilToast("绑定成功");                          // 10505 status 1
        app.untilScreen(MiOBoxBindingSuccessActivity.class);
        assertTrue(app.visibleTexts().contains("MB2018000101"));

        app.click(R.id.miobox_uploading_userdata);
        app.untilScreen(MiOBoxSelectPatientActivity.class);
        app.until("my patients (30212)", () -> app.visibleTexts().contains("李秀英"), 10);
        app.tapRow(R.id.miobox_listView, "李秀英", false);
        // Waits until the popup's model list has three entries. Confirming before a pick must show
        // the toast, then index 1 is picked and confirmed.
        app.until("meter models (10501)", () -> ((ListView) app.popup().findViewById(R.id.single_lv)).getCount() == 3, 10);
        app.popup().findViewById(R.id.dialog_btn_ensure).performClick();
        app.untilToast("请您选择一种血糖仪类型！");
        app.pickItem((ListView) app.popup().findViewById(R.id.single_lv), 1);
        app.popup().findViewById(R.id.dialog_btn_ensure).performClick();
        app.untilScreen(MiOBoxIntroduceActiviry.class);
        // Records left by other tests may be in the shared store, so only this doctor's box user
        // is accepted.
        app.until("box user stored (10506)", () -> !records("mioBoxUser").isEmpty()
                && records("mioBoxUser").stream().anyMatch(u -> u.get("doctorId").getAsInt() == idOf("13945000001")), 10);
        JsonObject user = records("mioBoxUser").stream()
                .filter(u -> u.get("doctorId").getAsInt() == idOf("13945000001")).findFirst().get();
        // The tapped patient must be stored with id 80002, and the model picked at index 1 as
        // G102.
        assertEquals(80002, user.get("patientId").getAsInt());
        assertEquals("G102", user.get("glucometerId").getAsString());

        app.click(R.id.miobox_blood_sugar_record);
        app.untilScreen(MiOBoxBloodSugarActivity.class);
        app.until("the box's readings (20201)", () -> app.visibleTexts().contains("9.1"), 10);
        assertTrue(app.visibleTexts().contains("6.3"));
        assertTrue(app.visibleTexts().contains("mmol/L"));
    }

    @Test
    public void bindErrorsStateAndUnbind() {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13945000002");
        int me = idOf("13945000002");
        app.start(SelectMiBoxActivity.class);
        app.click(R.id.device_layout_mibox);
        app.untilScreen(MyBoxActivity.class);
        app.click(R.id.miobox_btn_bind);
        app.untilToast("无法识别该设备号");                   // empty field: nothing sent
        app.type(R.id.miobox_et, "MB0000000000");
        app.click(R.id.miobox_btn_bind);
        app.untilToast("设备号不存在，请核对后重试");
        JsonObject other = new JsonObject();               // another doctor holds this box
        // Adding 100000 to this doctor's id gives a different doctor id, for example 5 becomes
        // 100005. The box is then held by someone else, and no account with that id needs to
        // exist.
        other.addProperty("doctorId", me + 100000);
        other.addProperty("boxSn", "MB2018000103");
        AppDriver.server.store().saveRecord("mioBoxBinding", other);
        app.type(R.id.miobox_et, "MB2018000103");
        app.click(R.id.miobox_btn_bind);
        app.untilToast("该设备已被其他医生绑定");
        app.type(R.id.miobox_et, "MB2018000102");
        app.click(R.id.miobox_btn_bind);
        app.untilScreen(MiOBoxBindingSuccessActivity.class);
        app.current().onBackPressed();
        app.untilScreen(SelectMiBoxActivity.class);

        app.click(R.id.device_layout_mibox);               // 10504 now names my box
        app.untilScreen(MiOBoxBindingSuccessActivity.class);
        assertTrue(app.visibleTexts().contains("MB2018000102"));
        app.click(R.id.miobox_btn_undo);                    // 10505 status 2
        // The binding is checked in the store before the dialog is confirmed, because the dialog
        // comes after the unbind has taken effect.
        app.until("unbound", () -> records("mioBoxBinding").stream()
                .noneMatch(b -> b.get("doctorId").getAsInt() == me), 10);
        app.clickDialogText("确定");
        app.untilScreen(SelectMiBoxActivity.class);
    }

    @Test
    public void departmentAccountCannotBind() {
        // userType is set on the object createAccount returned, before the login.
        AppDriver.server.store().createAccount("13945000003", null).addProperty("userType", 1);
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13945000003");
        app.start(SelectMiBoxActivity.class);
        app.click(R.id.device_layout_mibox);
        app.untilToast("科室账号暂不提供绑定服务");
        // Checks the request log: no action 10504 came from this doctor, so the app refused before
        // any request was sent.
        assertTrue(AppDriver.server.store().requests(10504).stream()
                .noneMatch(r -> r.get("doctorId").getAsInt() == idOf("13945000003")));
    }
}
