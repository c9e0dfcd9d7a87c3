/*
 * Robolectric tests for the Mine tab, each logging in a fresh mobile through mineTab before
 * working the page. The avatar test feeds a picked picture to the fragment by hand, writes the
 * crop through a registered stream, and waits for the stored account's image to change. The card
 * tests check that an unverified doctor is blocked and that a verified doctor's QR text is built
 * from the server's data. The settings test changes the server's update offer for a while and
 * restores it. It then checks the push toggle, feedback and about.
 */
package com.fenrobex.pro.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.module.mine.activity.AboutUsActivity;
import com.fenrobex.pro.module.mine.activity.CutImagesActivity;
import com.fenrobex.pro.module.mine.activity.MyCardActivity;
import com.fenrobex.pro.module.mine.activity.MySettingsActivity;
import com.fenrobex.pro.module.mine.activity.UserFeedbackActivity;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.register.activity.RegisterTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** From the Mine tab: the avatar, the QR card and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The fragment is found by type, not by visibility, after the sixth tab is selected; an
     * AssertionError is thrown if no MineFragment was ever added.
     */
    private static MineFragment mineTab(AppDriver app, String mobile) {
        MainTabActivity main = Login.loggedIn(app, mobile);
        app.click(R.id.main_tab_6);
        app.settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no Mine tab");
    }

    @Test
    public void pickedPictureIsCroppedAndBecomesTheAvatar() throws Exception {
        AppDriver app = new AppDriver();
        MineFragment mine = mineTab(app, "13960001101");
        app.click(R.id.mine_head_img);
        // The first row of the list in the latest dialog is picked, and the picture result is then
        // delivered by hand below.
        app.pickItem(AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), 0);
        File picked = RegisterTest.picture(PublicUtil.getTakePhotoTempFilename("gallery-avatar"));
        // Request code 500 with result -1, which is Activity.RESULT_OK, is passed straight to the
        // fragment as if the gallery had returned the picked file; the crop screen is expected to
        // follow.
        mine.onActivityResult(500, -1, new Intent().setData(Uri.fromFile(picked)));
        CutImagesActivity cut = app.untilScreen(CutImagesActivity.class);
        // the JVM can't close the platform's file descriptors (java.io is not opened to Robolectric),
        // so the crop is written through a plain file stream at the same Uri
        File crop = new File(cut.getCacheDir(), com.fenrobex.pro.common.constant.PubConst.HEAD_IMAGE_NAME + ".jpg");
        // The stream is registered before the confirming tap, since the crop is written on that
        // tap.
        org.robolectric.Shadows.shadowOf(cut.getContentResolver()).registerOutputStream(Uri.fromFile(crop),
                new java.io.FileOutputStream(crop));
        app.click(R.id.btn_right);
        JsonObject doctor = AppDriver.server.store().findByMobile("13960001101");
        // The condition reads the stored account's image field again on each check until it starts
        // with the upload path; 10 is the limit handed to until.
        app.until("avatar stored", () -> doctor.get("image").getAsString().startsWith("upload/head/"), 10);
        app.untilScreen(MainTabActivity.class);
    }

    @Test
    public void cardIsGatedUntilVerified() {
        AppDriver app = new AppDriver();
        mineTab(app, "13960001201");
        app.click(R.id.mine_layout_calling_card);
        app.untilToast("请先完成身份认证");
        assertTrue(app.current() instanceof MainTabActivity);
    }

    @Test
    public void verifiedDoctorsCardShowsTheServersPicture() throws Exception {
        // The account is created and verified on the server before any app exists, so the login
        // reads it as verified.
        JsonObject doctor = AppDriver.server.store().createAccount("13960001202", null);
        AppDriver.server.store().setVerify(doctor.get("id").getAsInt(), 1);
        AppDriver app2 = new AppDriver();
        mineTab(app2, "13960001202");
        app2.click(R.id.mine_layout_calling_card);
        app2.untilScreen(MyCardActivity.class);
        assertTrue(app2.visibleTexts().contains("我的名片"));
        // The expected text is the server's recommendDoctorUrl plus ?doctorId= and the account id
        // (an id of 7 gives the URL followed by ?doctorId=7), compared with the stored qrcode
        // passed through AppDriver.qrText.
        assertEquals(AppDriver.server.data().getString("recommendDoctorUrl") + "?doctorId=" + doctor.get("id").getAsInt(),
                AppDriver.qrText(doctor.get("qrcode").getAsString()));
    }

    @Test
    public void settingsCheckUpdatePushFeedbackAndAbout() {
        AppDriver app = new AppDriver();
        mineTab(app, "13960001301");
        app.click(R.id.mine_layout_set);
        app.untilScreen(MySettingsActivity.class);
        // The first check runs against the server's offer as it stands and expects the up-to-date
        // toast.
        app.click(R.id.settings_tv_version);
        app.untilToast("当前已是最新版本");
        // with a newer version on the server: 立即更新 downloads it, hands it to the installer and leaves
        com.google.gson.JsonElement offer = AppDriver.server.data().get("update");
        // A deep copy is changed so that offer stays as it was and can be put back later.
        JsonObject newer = offer.getAsJsonObject().deepCopy();
        newer.addProperty("versionCode", 168);
        AppDriver.server.data().put("update", newer);
        try {
            app.click(R.id.settings_tv_version);
            app.clickDialogText("立即更新");
            app.untilScreen(MainTabActivity.class);
        } finally {
            AppDriver.server.data().put("update", offer);
        }
        // Accepting the update left the app on the main tabs, so settings has to be opened again.
        app.click(R.id.mine_layout_set);
        app.untilScreen(MySettingsActivity.class);
        // The flag is read before the toggle so the test works from either start: true expects the
        // closing toast and false afterwards, false expects the opening toast and true.
        boolean push = DataModule.getInstance().isMsgPushEnable();
        app.click(R.id.settings_push);
        app.untilToast(push ? "已关闭消息推送" : "已开启消息推送");
        assertEquals(!push, DataModule.getInstance().isMsgPushEnable());

        app.click(R.id.settings_tv_feedback);
        app.untilScreen(UserFeedbackActivity.class);
        // Submitting with the field empty first hits the empty-content guard.
        app.click(R.id.btn_right);
        app.untilToast("反馈内容不能为空");
        app.type(R.id.feedback_et_describe, "希望增加血糖周报");
        // The typed text is eight characters long, and the screen is expected to show 08.
        assertTrue(app.visibleTexts().contains("08"));
        app.click(R.id.btn_right);
        app.untilToast("提交成功，感谢您的反馈");
        app.untilScreen(MySettingsActivity.class);
        // get(0) takes the first feedback record in the store, which this assertion expects to be
        // the one just sent.
        assertEquals("希望增加血糖周报", AppDriver.server.store().records("feedback").get(0).get("content").getAsString());

        app.click(R.id.rel_about);
        app.untilScreen(AboutUsActivity.class);
        // The wait passes once the store has logged at least one request under 10103.
        app.until("about asked", () -> !AppDriver.server.store().requests(10103).isEmpty(), 10);
    }
}
