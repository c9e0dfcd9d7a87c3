/*
 * These tests cover the hospital admin's doctor screens. Accounts and relations are put in the
 * store before the login, and the store is read back after each action. One test adds a registered
 * doctor and creates an unregistered one, removes one of the first doctor's patients, then deletes
 * that doctor by long press. The other opens BeiChenDoctorPatientActivity directly and renames a
 * doctor through AddDoctorActivity.
 */
package com.fenrobex.pro.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** The hospital admin adds, edits and deletes doctors and sees their patients. */
@RunWith(RobolectricTestRunner.class)
public class DoctorManagerTest {

    private static final Store store = AppDriver.server.store();

    /**
     * Sets the name on the object createAccount returned, and returns that object so the tests can
     * watch it change.
     */
    private static JsonObject doctor(String mobile, String name) {
        JsonObject d = store.createAccount(mobile, null);
        d.addProperty("name", name);
        return d;
    }

    /**
     * settle after typing lets whatever the typing set off finish before the caller waits for a
     * result.
     */
    private static void typeMobile(AppDriver app, String mobile) {
        app.type(R.id.et_phone, mobile);
        app.settle();
    }

    @Test
    public void adminAddsDoctorsSeesTheirPatientsAndDeletesOne() {
        AppDriver app = new AppDriver();
        JsonObject known = doctor("13970000102", "李医生");
        // the doctor's patient: a doctor-patient relation to 孙志强 of the data file's patients
        JsonObject relation = new JsonObject();
        relation.addProperty("doctorId", known.get("id").getAsInt());
        relation.addProperty("patientId", 80005);
        relation.addProperty("groupId", 0);
        relation.addProperty("isExclusive", 0);
        // The relation gets the current time as its creation time.
        relation.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        store.saveRecord("patientRelation", relation);
        store.createAccount("13970000101", null);
        Login.loggedInAs(app, "13970000101", 1, "院长");
        // The admin's home must show these entries before the doctor management tap.
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("首页", "医生管理", "专属患者")));
        app.click(R.id.fragment_home_tv_department);
        app.untilScreen(DoctorManagerActivity.class);

        // a registered doctor is found by mobile and added
        app.click(R.id.btn_add_doctor);
        app.untilScreen(AddDoctorActivity.class);
        typeMobile(app, "13970000102");
        app.until("the doctor found", () -> app.visibleTexts().contains("李医生"), 10);
        app.click(R.id.btn_right);
        app.untilToast("已添加该医生");
        app.untilScreen(DoctorManagerActivity.class);
        app.until("the list", () -> app.visibleTexts().contains("李医生"), 10);

        // an unregistered mobile needs a name and gets an account
        app.click(R.id.btn_add_doctor);
        app.untilScreen(AddDoctorActivity.class);
        typeMobile(app, "13970000103");
        // An unknown mobile brings the toast, and saving without a name is then refused.
        app.untilToast("该手机号尚未注册");
        app.click(R.id.btn_right);
        app.untilToast("请输入姓名");
        app.type(R.id.et_name, "赵医生");
        app.click(R.id.btn_right);
        app.untilToast("医生账号已创建并添加");
        app.untilScreen(DoctorManagerActivity.class);
        app.until("both", () -> app.visibleTexts().contains("赵医生") && app.visibleTexts().contains("李医生"), 10);
        // The new account must be stored with the typed name.
        assertEquals("赵医生", store.findByMobile("13970000103").get("name").getAsString());

        // the first doctor's patients
        ListView list = (ListView) app.current().findViewById(R.id.listView);
        // The row index is taken from the order of the visible texts: if 李医生 comes before 赵医生 it
        // is 0, otherwise 1. This assumes visibleTexts lists rows in screen order.
        int li = app.visibleTexts().indexOf("李医生") < app.visibleTexts().indexOf("赵医生") ? 0 : 1;
        list.performItemClick(list.getChildAt(li), li, li);
        app.untilScreen(MyDoctorPatientActivity.class);
        // the lists load their first page by themselves
        app.until("the patient", () -> app.visibleTexts().contains("孙志强"), 10);
        // the admin removes the doctor's patient (删除后将解除所有医患关系)
        app.tapRow(R.id.listView, "孙志强", true);
        app.clickPopup(R.id.button_double_right);
        app.untilToast("删除成功");
        // Checks that the saved relation object is no longer among the store's relation records.
        assertFalse(store.records("patientRelation").contains(relation));
        // Clears the toasts shown so far, so the next wait for 删除成功 cannot match the earlier
        // toast.
        org.robolectric.shadows.ShadowToast.reset();
        app.click(R.id.btn_left);
        app.untilScreen(DoctorManagerActivity.class);

        // long press deletes after confirming
        ListView again = (ListView) app.current().findViewById(R.id.listView);
        // The long-click listener is called directly, with the same row index as position and id.
        again.getOnItemLongClickListener().onItemLongClick(again, again.getChildAt(li), li, li);
        app.clickDialogText("确定");
        app.untilToast("删除成功");
        assertFalse(app.visibleTexts().contains("李医生"));
        // The deleted doctor's account object must carry no parentId.
        assertFalse(known.has("parentId"));
    }

    @Test
    public void aDoctorsPatientScreenEditsTheDoctor() {
        AppDriver app = new AppDriver();
        JsonObject d = doctor("13970000104", "钱医生");
        d.addProperty("levelId", 2);
        store.createAccount("13970000105", null);
        Login.loggedInAs(app, "13970000105", 1, "院长");
        // BeiChenDoctorPatientActivity is started by nothing in the app, so directly
        Bundle b = new Bundle();
        // The doctor id travels in a Bundle stored under the extra named bundle.
        b.putInt("doctorId", d.get("id").getAsInt());
        app.start(com.fenrobex.pro.module.beichen.activity.BeiChenDoctorPatientActivity.class,
                new Intent(RuntimeEnvironment.getApplication(),
                        com.fenrobex.pro.module.beichen.activity.BeiChenDoctorPatientActivity.class).putExtra("bundle", b));
        app.click(R.id.btn_right);
        app.untilScreen(AddDoctorActivity.class);
        app.until("the doctor", () -> app.visibleTexts().contains("钱医生"), 10);
        app.type(R.id.et_name, "钱主任");
        app.click(R.id.btn_right);
        // Polls the same object the store holds until the saved name appears in it.
        app.until("saved", () -> "钱主任".equals(d.get("name").getAsString()), 10);
        // no level was picked, so the doctor keeps his
        assertEquals(2, d.get("levelId").getAsInt());
    }
}
