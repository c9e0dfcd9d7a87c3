/*
 * Tests the enterprise (type 2) account's home features against the test server: listing doctors
 * and adding one found by mobile, editing a doctor, and the points account. Accounts and wallets
 * are written into the shared Store before logging in. After each UI step, the Store's records or
 * recorded requests show what the app saved or sent. Recharge depends on the WeChat factory's test
 * switches, which decide whether WeChat counts as installed, record the pay request and deliver
 * the payment reply. The factory's test state is reset after every test.
 */
package com.fenrobex.pro.module.medmanage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.HomeActions;
import stubserver.Store;

/** The enterprise account's doctors and its points (balance, records, recharge, giving). */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseTest {

    /**
     * One Store, shared by every test in the class, taken from AppDriver's static server.
     */
    private static final Store store = AppDriver.server.store();

    @After
    public void noWeChat() {
        // Clears the WeChat factory's test state after each test, so the installed switch set in
        // the points test does not carry over.
        WXAPIFactory.resetForTest();
    }

    /**
     * Creates an account with a full profile (name, birthday, region, hospital, department), so
     * the app finds it as a registered doctor. The returned object is the store's record, so the
     * app's later saves show up in it.
     */
    private static JsonObject registeredDoctor(String mobile, String name) {
        JsonObject d = store.createAccount(mobile, null);
        d.addProperty("name", name);
        d.addProperty("birthday", "1980-05-02");
        d.addProperty("provinceName", "北京市");
        d.addProperty("cityName", "北京市");
        d.addProperty("districtName", "东城区");
        d.addProperty("hospital", "协和医院");
        d.addProperty("department", "内分泌科");
        return d;
    }

    /**
     * Returns the points of the first wallet record whose doctorId matches, or 0 when the doctor
     * has no wallet.
     */
    private static int points(JsonObject doctor) {
        for (JsonObject w : store.records("wallet")) {
            if (w.get("doctorId").getAsInt() == doctor.get("id").getAsInt()) {
                return w.get("point").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void enterpriseAddsADoctorFoundByMobile() {
        AppDriver app = new AppDriver();
        JsonObject found = registeredDoctor("13970000202", "孙医生");
        // The found doctor's hospital, 101, differs from the enterprise account's 102, so the add
        // request shows whose ids were sent.
        found.addProperty("hospitalId", 101);
        store.createAccount("13970000201", null).addProperty("hospitalId", 102);
        Login.loggedInAs(app, "13970000201", 2, "某药企");
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("企业账号", "我的医生", "积分账户")));
        app.click(R.id.fragment_home_tv_department);
        app.untilScreen(MedDoctorActivity.class);
        app.pullDown(R.id.refresh_layout);
        // A fresh enterprise has no doctors, so the empty-list text shows after refreshing.
        app.until("empty list", () -> app.visibleTexts().contains("暂时还没有医生哦"), 10);

        app.click(R.id.img_right);
        app.untilScreen(AddMedDoctorActivity.class);
        // Typing a mobile looks the doctor up. An unregistered number draws a toast and fills no
        // name, so confirming then asks for a name.
        app.type(R.id.et_phone, "13970000203");
        app.untilToast("该手机号尚未注册");
        app.click(R.id.img_right);
        app.untilToast("请输入姓名");
        app.type(R.id.et_phone, "");
        app.type(R.id.et_phone, "13970000202");
        // The doctor's hospital appearing shows that his details were filled in from the lookup.
        app.until("the doctor found", () -> app.visibleTexts().contains("协和医院"), 10);
        app.click(R.id.img_right);
        app.untilToast("已添加该医生");
        // the ids sent are the found doctor's, like the names, not the enterprise account's
        List<JsonObject> adds = store.requests(30110);
        assertEquals(101, adds.get(adds.size() - 1).getAsJsonObject("doctor").get("hospitalId").getAsInt());
        app.untilScreen(MedDoctorActivity.class);
        app.pullDown(R.id.refresh_layout);
        app.until("the doctor listed", () -> app.visibleTexts().contains("孙医生"), 10);
        // The list row joins the hospital and the department with a space.
        assertTrue(app.visibleTexts().contains("协和医院 内分泌科"));
    }

    /**
     * Builds an intent that opens AddMedDoctorActivity in edit mode: a Bundle under the extra
     * data, holding doctorId.
     */
    private static android.content.Intent edit(int doctorId) {
        android.os.Bundle data = new android.os.Bundle();
        data.putInt("doctorId", doctorId);
        return new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddMedDoctorActivity.class)
                .putExtra("data", data);
    }

    @Test
    public void editingADoctorKeepsHisLevelAndNeedsHimLoaded() {
        AppDriver app = new AppDriver();
        JsonObject doctor = registeredDoctor("13970000207", "吴医生");
        doctor.addProperty("levelId", 2);
        doctor.addProperty("level", "副主任医师");
        doctor.addProperty("hospitalId", 101);
        doctor.addProperty("departmentId", 1001);
        store.createAccount("13970000206", null);
        Login.loggedInAs(app, "13970000206", 2, "某药企");
        // nothing in the app opens the edit mode, so directly; with no doctor loaded confirm does nothing
        app.start(AddMedDoctorActivity.class, edit(999999));
        app.settle();
        app.type(R.id.et_name, "吴主任");
        app.click(R.id.img_right);
        // Still on the edit screen: nothing was saved for an id with no doctor.
        assertTrue(app.current() instanceof AddMedDoctorActivity);
        app.current().finish();
        app.step();
        app.start(AddMedDoctorActivity.class, edit(doctor.get("id").getAsInt()));
        // His level text appearing shows that he was loaded.
        app.until("the doctor", () -> app.visibleTexts().contains("副主任医师"), 10);
        app.type(R.id.et_name, "吴主任");
        app.click(R.id.tv_department); // his hospital's departments (30503)
        app.until("departments", () -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment
                .getApplication()).getLatestPopupWindow() != null, 10);
        // Item 1 of the popup list is picked, which the checks below expect to be 心内科 with id
        // 1002.
        app.pickItem((android.widget.ListView) app.popup().findViewById(R.id.single_lv), 1);
        app.click(R.id.img_right);
        // The test waits on the store record itself, which the save updates.
        app.until("saved", () -> "吴主任".equals(doctor.get("name").getAsString()), 10);
        // no level was picked, so the doctor keeps his
        assertEquals(2, doctor.get("levelId").getAsInt());
        // the picked department is saved, in his hospital
        assertEquals(1002, doctor.get("departmentId").getAsInt());
        assertEquals("心内科", doctor.get("department").getAsString());
        assertEquals(101, doctor.get("hospitalId").getAsInt());
    }

    @Test
    public void pointsAreGivenAndRechargedOnlyWhenPaid() {
        AppDriver app = new AppDriver();
        JsonObject doctor = registeredDoctor("13970000205", "周医生");
        JsonObject me = store.createAccount("13970000204", null);
        // A parentId of the enterprise's id puts the doctor on its list, and the enterprise's
        // wallet starts with 500 points.
        doctor.addProperty("parentId", me.get("id").getAsInt());
        JsonObject wallet = new JsonObject();
        wallet.addProperty("doctorId", me.get("id").getAsInt());
        wallet.addProperty("point", 500);
        store.saveRecord("wallet", wallet);
        Login.loggedInAs(app, "13970000204", 2, "某药企");

        // give points from the doctor list
        app.click(R.id.fragment_home_tv_department);
        app.untilScreen(MedDoctorActivity.class);
        app.pullDown(R.id.refresh_layout);
        app.until("the doctor", () -> app.visibleTexts().contains("周医生"), 10);
        app.current().findViewById(R.id.med_doctor_tv_give).performClick();
        app.untilScreen(GiveIntegralActivity.class);
        // 600 is more than the 500 held and is refused; 200 is then given, leaving 300.
        app.type(R.id.et_num, "600");
        app.click(R.id.btn_pay);
        app.untilToast("积分余额不足");
        app.type(R.id.et_num, "200");
        app.click(R.id.btn_pay);
        app.untilToast("已赠送200积分");
        app.untilScreen(MedDoctorActivity.class);
        assertEquals(200, points(doctor));
        app.click(R.id.img_left);

        // the points account: balance and records
        app.click(R.id.fragment_home_tv_managepatient);
        app.untilScreen(IntegralUserActivity.class);
        // 300 is the balance left after giving 200 of the 500.
        app.until("balance", () -> app.visibleTexts().contains("300"), 10);
        app.pullDown(R.id.refresh_layout);
        app.until("record", () -> app.visibleTexts().contains("赠送积分"), 10);

        // recharge: without WeChat nothing is ordered
        app.click(R.id.img_pay);
        app.untilScreen(PayIntegralActivity.class);
        app.type(R.id.et_num, "100");
        app.click(R.id.btn_pay);
        // With WeChat not installed, no recharge order is created in the store.
        app.until("no WeChat", () -> app.visibleTexts().contains("未安装微信，充值未支付"), 10);
        assertTrue(store.records("rechargeOrder").isEmpty());

        // with WeChat the order stays unpaid until the payment service says it is paid
        WXAPIFactory.setWXAppInstalledForTest(true);
        app.click(R.id.btn_pay);
        // The order now exists, but the points stay at 300, because nothing is added before
        // payment is confirmed.
        app.until("an order", () -> !store.records("rechargeOrder").isEmpty(), 10);
        app.settle();
        assertEquals(300, points(me));
        List<JsonObject> orders = store.records("rechargeOrder");
        // WeChat is handed the pay request the order answer carried
        assertEquals(orders.get(0).get("prepayId").getAsString(), ((PayReq) WXAPIFactory.getLastSentReqForTest()).prepayId);
        // The server marks the order paid first, then an ERR_OK reply reaches the app as it would
        // from WeChat. Only then does the balance become 300 + 100 = 400.
        assertTrue(HomeActions.markRechargePaid(store, orders.get(0).get("id").getAsInt()));
        // An empty anonymous subclass is enough to carry the error code.
        BaseResp ok = new BaseResp() {
        };
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        WXAPIFactory.deliverRespForTest(ok);
        app.until("new balance", () -> app.visibleTexts().contains("400"), 10);
        assertEquals(400, points(me));
    }
}
