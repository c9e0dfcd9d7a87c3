/*
 * Exercises the questions tab against the stub server's store. It covers replying to a public
 * question with text, a picture and a voice note; replying to a bank answer and deleting it;
 * listing one's own answers and all questions; and the refusals for unverified doctors, short
 * recordings and deletes without permission. Each test first makes its own account in the store
 * with account(), then opens the tab with onAskTab and drives the screens. It checks both what is
 * shown and the records the store kept. replies, rows and countDoctorRows count those records and
 * rows, while untilText and until wait for asynchronous loads before any assertion.
 */
package com.fenrobex.pro.module.ask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.ListView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.common.bean.QuesionBean;
import com.fenrobex.pro.component.sound.SoundRecorderActivity;
import com.fenrobex.pro.module.ask.activity.AskClassifyActivity;
import com.fenrobex.pro.module.ask.activity.AskClassifyDetailsActivity;
import com.fenrobex.pro.module.ask.activity.AskDetailsActivity;
import com.fenrobex.pro.module.ask.activity.MyAnswerActivity;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The questions tab, a question's replies, the question bank and my answers. A tall
 * screen, so the tab's header (doctors, categories) and the questions below it are all in view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AskTest {

    /**
     * These are the question texts the public list is expected to serve; the tests wait on them
     * and find rows by them.
     */
    private static final String Q1 = "空腹血糖7.8，餐后两小时11.2，需要开始吃药吗？";
    private static final String Q2 = "打胰岛素后手抖出汗，是低血糖吗？应该怎么处理？";
    private static final String Q3 = "糖化血红蛋白6.9%，控制得算好吗？";

    /** An account made on the server (verified or not, at a hospital) before logging in. */
    private static int account(String mobile, int isverify, int hospitalId) {
        // The account has to exist before onAskTab logs in with the same mobile; isverify and
        // hospitalId decide which actions later succeed or are refused.
        JsonObject doctor = AppDriver.server.store().createAccount(mobile, null);
        doctor.addProperty("name", "张医生");
        doctor.addProperty("hospitalId", hospitalId);
        int id = doctor.get("id").getAsInt();
        AppDriver.server.store().setVerify(id, isverify);
        return id;
    }

    private static AppDriver onAskTab(String mobile) {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, mobile);
        app.click(R.id.main_tab_2);
        // Q1 being visible marks the first page of public questions as loaded, and later row taps
        // need those rows.
        app.until("the public questions", () -> app.visibleTexts().contains(Q1), 15);
        return app;
    }

    private static int replies(int doctorId) {
        int n = 0;
        for (JsonObject r : AppDriver.server.store().records("questionReply")) {
            // Counts every questionReply record owned by this doctor, whatever question it belongs
            // to.
            n += r.get("doctorId").getAsInt() == doctorId ? 1 : 0;
        }
        return n;
    }

    private static int rows(ListView list, String content) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only QuesionBean items whose content matches exactly are counted, so other item
            // types are skipped; a count above 1 would mean the question is listed twice.
            n += item instanceof QuesionBean && content.equals(((QuesionBean) item).getContent()) ? 1 : 0;
        }
        return n;
    }

    private static void untilText(AppDriver app, String text) {
        // The text is put in quotes in the wait's description, so a timeout names what was
        // awaited.
        app.until("\"" + text + "\"", () -> app.visibleTexts().contains(text), 15);
    }

    @Test
    public void answerWithTextPictureAndVoice() throws Exception {
        int me = account("13940000001", 1, 0);
        AppDriver app = onAskTab("13940000001");
        // the recommended doctors come with their own answer
        app.until("名医推荐", () -> app.visibleTexts().containsAll(java.util.Arrays.asList("名医推荐", "陈建华", "主任医师", "饮食")), 15);
        // With false the tap opens the question's details; with true, as in the deletion tests, it
        // leads to a confirm dialog instead.
        app.tapRow(R.id.listView, Q2, false);
        AskDetailsActivity details = app.untilScreen(AskDetailsActivity.class);
        assertTrue(app.visibleTexts().contains(Q2));

        // Three characters is under the ten-character minimum, so the reply is refused with a
        // toast and nothing is stored; the later count of 2 after the picture depends on that.
        app.type(R.id.content, "多喝水");
        app.click(R.id.ibtn_send);
        app.untilToast("回复内容不能少于10个字");
        String text = "先吃两块糖或喝半杯果汁，十五分钟后复测血糖。";
        app.type(R.id.content, text);
        app.click(R.id.ibtn_send);
        // A cleared input marks the send as done, and the reply text is then awaited in the list.
        app.until("the input cleared", () -> ((android.widget.EditText) details.findViewById(R.id.content)).length() == 0, 15);
        untilText(app, text);

        // a picture from the camera: the test stands in for it by writing the photo file
        app.click(R.id.ibtn_add_more);
        app.clickDialogText("拍照");
        Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is written to the temp path built with the "pic" key before the result is
        // delivered, and the test relies on the app reading this same path.
        File photo = new File(PublicUtil.getTakePhotoTempFilename("pic"));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×30 bitmap saved as JPEG at quality 90 gives a small, valid image file to
            // upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the camera result straight to the details screen, as if the capture finished
        // with RESULT_OK and an empty Intent.
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Two replies are expected now: the text reply and the picture.
        app.until("the picture reply", () -> replies(me) == 2, 15);

        // a voice note: the test stands in for the microphone by filling the recorder's file
        app.click(R.id.ibtn_add_sound);
        SoundRecorderActivity recorder = app.untilScreen(SoundRecorderActivity.class);
        app.click(R.id.btn_record);
        // The activity's private field "recorder" is read by reflection to reach its shadow and
        // the output path being recorded to.
        MediaRecorder mediaRecorder = (MediaRecorder) org.robolectric.util.ReflectionHelpers.getField(recorder, "recorder");
        ShadowMediaRecorder shadow = shadowOf(mediaRecorder);
        try (FileOutputStream out = new FileOutputStream(shadow.getOutputPath())) {
            out.write("#!AMR\n voice".getBytes("UTF-8"));
        }
        // Three seconds of main-looper time pass between start and stop, which is enough for the
        // recording to count; tooShortRecordingCannotBeSent stops with no time passed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        app.click(R.id.btn_record);
        assertTrue(app.visibleTexts().contains("录音完成，点击发送"));
        app.click(R.id.btn_record_send);
        app.untilScreen(AskDetailsActivity.class);
        app.until("the voice reply", () -> replies(me) == 3, 15);
        // The store is expected to list the newest reply first: index 0 is the voice reply, index
        // 1 the picture, and the text reply comes last.
        JsonObject voice = AppDriver.server.store().records("questionReply").get(0);
        assertTrue(voice.get("audio").getAsString().endsWith(".amr"));
        assertTrue(AppDriver.server.store().upload(voice.get("audio").getAsString()).bytes.length > 0);
        JsonObject picture = AppDriver.server.store().records("questionReply").get(1);
        assertTrue(picture.get("image").getAsString().startsWith("upload/type4/"));
        // All three replies must show in the details list as rows flagged as a doctor's.
        assertEquals(3, countDoctorRows(app));
    }

    private static int countDoctorRows(AppDriver app) {
        app.settle();
        android.widget.ListView list = (android.widget.ListView) app.shown(R.id.listView);
        int n = 0;
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Integer.valueOf(1).equals keeps a null getIsDoctor from throwing; such rows are
            // simply not counted.
            if (item instanceof com.fenrobex.pro.common.bean.QuesionBean
                    && Integer.valueOf(1).equals(((com.fenrobex.pro.common.bean.QuesionBean) item).getIsDoctor())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void bankReplyThenDeleteIt() {
        account("13940000002", 1, 0);
        AppDriver app = onAskTab("13940000002");
        // The diet tile opens the classified bank, which is expected to list only diet questions.
        app.shown(R.id.ask_doctor_layoutdiet).performClick();
        app.untilScreen(AskClassifyActivity.class);
        assertTrue(app.visibleTexts().contains("饮食"));
        untilText(app, "糖尿病人可以吃水果吗？");
        assertFalse(app.visibleTexts().contains("一天要测几次血糖？"));
        app.tapRow(R.id.listView, "糖尿病人可以吃水果吗？", false);
        app.untilScreen(AskClassifyDetailsActivity.class);
        // The reply row is shown only while this doctor has no reply to the question; it hides
        // after replying and returns after the delete.
        app.until("the reply row", () -> app.current().findViewById(R.id.linar_butteon).isShown(), 15);

        // An empty submit is refused with a toast before anything has been typed.
        app.click(R.id.button_text);
        app.untilToast("请输入点评内容");
        app.type(R.id.edit_text, "可以吃，选含糖低的水果，两餐之间吃，每天200克左右。");
        app.click(R.id.button_text);
        app.untilToast("回复成功");
        untilText(app, "可以吃，选含糖低的水果，两餐之间吃，每天200克左右。");
        // The new reply shows the name set in account() together with a pending-review label.
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("张医生", "审核中")));
        assertFalse(app.current().findViewById(R.id.linar_butteon).isShown());

        app.click(R.id.ima_reply_trash);
        app.clickDialogText("确定");
        app.untilToast("删除成功");
        app.until("the reply row again", () -> app.current().findViewById(R.id.linar_butteon).isShown(), 15);
        // The delete must remove the record from the store, not only hide it on screen.
        assertTrue(AppDriver.server.store().records("faqReply").isEmpty());
    }

    @Test
    public void myAnswersAndAllQuestions() {
        int me = account("13940000003", 1, 0);
        // A reply by this doctor to question 5001 is stored before login, so My Answers has an
        // entry on its first load; the assertions below expect 5001 to be Q1.
        JsonObject reply = new JsonObject();
        reply.addProperty("questionId", 5001);
        reply.addProperty("doctorId", me);
        reply.addProperty("content", "建议先调整饮食和运动，三个月后复查。");
        reply.addProperty("createTime", "2024-03-02 09:00:00");
        AppDriver.server.store().saveRecord("questionReply", reply);

        AppDriver app = onAskTab("13940000003");
        // btn_right opens My Answers, which should list only the questions this doctor replied to.
        app.shown(R.id.btn_right).performClick();
        app.untilScreen(MyAnswerActivity.class);
        untilText(app, Q1);
        assertFalse(app.visibleTexts().contains(Q2));
        app.tapRow(R.id.listView, Q1, false);
        app.untilScreen(AskDetailsActivity.class);
        untilText(app, "建议先调整饮食和运动，三个月后复查。");
        // The details screen shows the stored reply and also the question's further text.
        assertTrue(app.visibleTexts().contains("我今年62岁，平时不怎么运动。"));
        app.current().finish();
        app.untilScreen(MyAnswerActivity.class);
        // Two finishes return to the tab, and step lets the screen change run before the next
        // click.
        app.current().finish();
        app.step();

        // The all-questions tile opens the same MyAnswerActivity, this time listing every
        // question, so Q2 appears alongside Q1.
        app.shown(R.id.ask_doctor_layoutall).performClick();
        app.untilScreen(MyAnswerActivity.class);
        untilText(app, Q2);
        assertTrue(app.visibleTexts().contains(Q1));
    }

    @Test
    public void noAnswersShowsTheEmptyText() {
        account("13940000004", 1, 0);
        AppDriver app = onAskTab("13940000004");
        app.shown(R.id.btn_right).performClick();
        app.untilScreen(MyAnswerActivity.class);
        // With no stored replies, the list shows its empty-state text.
        untilText(app, "您还没有回答过问题");
    }

    @Test
    public void unverifiedDoctorCanNeitherReplyNorDelete() {
        // This doctor is at hospital 53 but unverified, so every action below must stop at the
        // verification toast.
        int unverified = account("13940000005", 0, 53);
        AppDriver app = onAskTab("13940000005");
        app.tapRow(R.id.listView, Q3, true);
        app.clickDialogText("确定");
        app.untilToast("认证通过后才能使用此功能");
        // Clears the toasts recorded so far, so the next untilToast can only be satisfied by a new
        // toast from the reply attempt.
        ShadowToast.reset();
        app.tapRow(R.id.listView, Q1, false);
        app.untilScreen(AskDetailsActivity.class);
        app.type(R.id.content, "先吃两块糖或喝半杯果汁，十五分钟后复测。");
        app.click(R.id.ibtn_send);
        app.untilToast("认证通过后才能使用此功能");
        app.click(R.id.ibtn_add_sound);
        // For an unverified doctor the sound button must not open the recorder.
        assertFalse(app.current() instanceof SoundRecorderActivity);
        assertEquals(0, replies(unverified));
        // Passes if no removal was recorded at all, or if the first recorded removal is not by
        // this doctor.
        assertTrue(AppDriver.server.store().records("questionRemoved").isEmpty()
                || AppDriver.server.store().records("questionRemoved").get(0).get("doctorId").getAsInt() != unverified);
    }

    @Test
    public void tooShortRecordingCannotBeSent() {
        account("13940000007", 1, 0);
        AppDriver app = onAskTab("13940000007");
        app.tapRow(R.id.listView, Q1, false);
        app.untilScreen(AskDetailsActivity.class);
        app.click(R.id.ibtn_add_sound);
        app.untilScreen(SoundRecorderActivity.class);
        app.click(R.id.btn_record);
        // Stopping right after starting, with no looper time passed, makes the recording too
        // short, and sending stays disabled.
        app.click(R.id.btn_record);
        assertTrue(app.visibleTexts().contains("录音时间太短"));
        assertFalse(app.current().findViewById(R.id.btn_record_send).isEnabled());
    }

    @Test
    public void deletingAQuestionOutsideTheTwoHospitalsIsRefused() {
        // Verified but at hospital 0, so the delete is refused with a permission toast rather than
        // the verification toast.
        account("13940000008", 1, 0);
        AppDriver app = onAskTab("13940000008");
        app.tapRow(R.id.listView, Q3, true);
        app.clickDialogText("确定");
        app.untilToast("您没有删除该问题的权限");
    }

    @Test
    public void doctorOfHospital53DeletesAQuestion() {
        // Verified and at hospital 53, so this delete is expected to succeed.
        account("13940000009", 1, 53);
        AppDriver app = onAskTab("13940000009");
        app.settle();
        // the tab asks for its first page once, so each question shows once
        assertEquals(1, AppDriver.firstPageRequests(30301));
        ListView list = (ListView) app.shown(R.id.listView);
        // Exactly one Q3 row is expected before the delete and none after it, and the stored
        // removal must be of question 5003.
        assertEquals(1, rows(list, Q3));
        app.tapRow(R.id.listView, Q3, true);
        app.clickDialogText("确定");
        app.untilToast("删除成功");
        app.until("the question gone", () -> rows(list, Q3) == 0, 15);
        List<JsonObject> removed = AppDriver.server.store().records("questionRemoved");
        assertEquals(5003, removed.get(0).get("questionId").getAsInt());
    }
}
