/*
 * Seeds a doctor account with a 40M data allowance on the stub server, logs in, and drives the
 * allowance screen, the my-data screen and its recharge dialog in one run. The wallet record saved
 * first is what both screens read. Each step builds on the one before: the allowance is shown, a
 * package is taken from it, and a second package is refused once too little is left.
 */
package com.fenrobex.pro.module.home.activity;

import static org.junit.Assert.assertTrue;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The mobile-data allowance (its screens are started by a push, so directly here). */
@RunWith(RobolectricTestRunner.class)
public class MineDataTest {

    private static final Store store = AppDriver.server.store();

    @Test
    public void drawEndedCampaignLeadsToMyDataWhichRechargesAPhone() {
        AppDriver app = new AppDriver();
        // The new account's id is what links the wallet record below to this doctor.
        int id = store.createAccount("13970000501", null).get("id").getAsInt();
        JsonObject wallet = new JsonObject();
        wallet.addProperty("doctorId", id);
        wallet.addProperty("flow", 40);
        store.saveRecord("wallet", wallet);
        Login.loggedInAs(app, "13970000501", 0, "郑医生");

        app.start(DataRuleActivity.class);
        // Waits, with a limit of 10, for the seeded 40M and the 0天 count to show together, because
        // both arrive from the server after the screen starts.
        app.until("today's numbers", () -> app.visibleTexts().contains("40M") && app.visibleTexts().contains("0天"), 10);
        // the draw campaign ended in 2016: the button offers my data instead
        app.click(R.id.btn_chou_data);
        app.current().findViewById(R.id.btn_chou_data);
        // The button opens a dialog rather than a screen, so its chou_jiang view is reached
        // through the latest dialog Robolectric recorded.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.chou_jiang).performClick();
        app.untilScreen(MineDataActivity.class);
        app.pullDown(R.id.refresh_layout);
        app.until("no records", () -> app.visibleTexts().contains("暂无流量记录"), 10);

        app.click(R.id.btn_recharge);
        app.clickDialogText("充值到其他手机号");
        // Seven digits are refused with a toast before the full eleven-digit number is tried.
        app.typeInDialog(R.id.et_phone, "1397000");
        app.clickDialogText("确认充值");
        app.untilToast("请输入正确的手机号");
        app.typeInDialog(R.id.et_phone, "13970000502");
        app.clickDialogText("确认充值");
        app.untilToast("已为13970000502充值30M流量");
        // The seeded 40M minus one 30M package leaves 10.
        assertTrue(wallet.get("flow").getAsInt() == 10);

        // a second package is more than is left
        app.start(MineDataActivity.class);
        // With 10M left, a 30M package to this phone is refused with the shortfall toast.
        app.click(R.id.btn_recharge);
        app.clickDialogText("充值到本机");
        app.untilToast("流量不足30M，暂不能充值");
    }
}
