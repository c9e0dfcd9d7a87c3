/*
 * Starts the app from its splash screen against the stub server. The first test checks that one
 * init request, naming android_pro as its os, is sent before the guide and then the login screen.
 * The second swaps in an update offer that must be taken and checks that the start can only go on
 * by installing it. The offer is shared server data, so a finally block restores it whatever the
 * outcome.
 */
package com.fenrobex.pro.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.module.login.activity.LoginRegisterActivity;
import com.fenrobex.pro.module.login.activity.SplashScreenActivity;
import com.fenrobex.pro.module.login.activity.SplashViewPageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start — init request, first-run guide, then the login screen; and a forced update. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartSendsInitShowsGuideThenLogin() {
        AppDriver app = new AppDriver();
        // Counted first so that only this start's init request is checked.
        int before = AppDriver.server.store().requests(100201).size();
        app.start(SplashScreenActivity.class);
        app.untilScreen(SplashViewPageActivity.class);
        List<JsonObject> inits = AppDriver.server.store().requests(100201);
        assertEquals(before + 1, inits.size());
        assertEquals("android_pro", inits.get(inits.size() - 1).getAsJsonObject("clientInit").get("os").getAsString());
        Login.throughGuide(app);
        app.untilScreen(LoginRegisterActivity.class);
    }

    @Test
    public void forcedUpdateLeavesNoWayOn() throws Exception {
        JsonElement original = AppDriver.server.data().get("update");
        // A deep copy is edited so the original object stays intact for the restore below.
        JsonObject update = original.getAsJsonObject().deepCopy();
        // The copy gets versionCode 168, isMust 1, and a remark the test can wait for in the
        // dialog.
        update.addProperty("versionCode", 168);
        update.addProperty("isMust", 1);
        update.addProperty("remark", "必须升级到新版本");
        AppDriver.server.data().put("update", update);
        try {
            AppDriver app = new AppDriver();
            app.start(SplashScreenActivity.class);
            app.until("the update prompt", () -> app.dialogTexts().contains("必须升级到新版本"), 15);
            app.settle();
            // While the prompt is open the app stays on the splash screen, and the dialog has no
            // 下次再说 option to put the update off.
            assertTrue(app.current() instanceof SplashScreenActivity);
            assertFalse(app.dialogTexts().toString(), app.dialogTexts().contains("下次再说"));
            // 立即更新 downloads the package the offer names and hands it to the installer, which ends the start
            app.clickDialogText("立即更新");
            app.until("the installer", () -> app.current() == null, 15);
            // The downloaded file's text must contain the package name the offer gives, which
            // shows the download came from that offer.
            java.io.File apk = new java.io.File(com.fenrobex.pro.module.pub.util.FilePathUtil.getDownloadPath(), "update.apk");
            assertTrue(new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8").contains("doctor-4.0.7.apk"));
        } finally {
            AppDriver.server.data().put("update", original);
        }
    }
}
