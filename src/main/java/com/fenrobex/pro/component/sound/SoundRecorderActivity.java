/*
 * Runs a record-then-send flow on one screen. startRecording sets up MediaRecorder and posts
 * timerRunnable, which refreshes the clock and calls stopRecording at the limit. stopRecording
 * measures the take, releases the recorder and enables sending only for a usable file. upload
 * reads that file as Base64 and posts it, and the 10106 callbacks either finish with the result or
 * re-enable sending. The shared flags recording, uploading and sent guard against a double start,
 * a double send and deleting a file that has already been handed back.
 */
package com.fenrobex.pro.component.sound;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.UploadBean;
import com.fenrobex.pro.common.constant.Upload;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.pub.api.request.UploadRequestBean;
import com.fenrobex.pro.module.pub.api.response.UploadResponseBean;
import com.fenrobex.pro.module.pub.util.FilePathUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 录音: records a voice reply with MediaRecorder (AMR, at most 60 s), uploads it as a question
 * voice (10106, type 5) and returns RESULT_OK with the server path under "serverPath" and the
 * local file under "path". Leaving without sending returns RESULT_CANCELED and deletes the file.
 */
public class SoundRecorderActivity extends BaseActivity {

    /**
     * Used both as the recorder's own limit and as the timer's cutoff, so the clock display and
     * the recorder stop at the same point.
     */
    private static final int MAX_DURATION_MS = 60 * 1000;
    /**
     * Takes shorter than this are deleted in stopRecording; for example, a 700 ms tap ends with
     * the too-short tip and sending stays disabled.
     */
    private static final int MIN_DURATION_MS = 1000;

    private TextView tv_record_time, tv_record_tips;
    private Button btn_record, btn_record_send;

    private MediaRecorder recorder;
    private File recordFile;
    private boolean recording;
    /**
     * Taken from elapsedRealtime, which wall-clock changes do not move, so the measured duration
     * cannot jump.
     */
    private long startTime;
    private long duration;
    /**
     * Blocks a second send until one of the 10106 callbacks clears it.
     */
    private boolean uploading;
    /**
     * Set only after a successful upload, so onDestroy keeps the file whose path went back in the
     * result.
     */
    private boolean sent;

    private Handler handler = new Handler();
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick that was already queued when recording stopped ends here, without redrawing
            // the clock.
            if (!recording) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            showTime(elapsed);
            if (elapsed >= MAX_DURATION_MS) {
                stopRecording();
                return;
            }
            // Reposts itself, so the seconds display is never more than about 200 ms behind.
            handler.postDelayed(this, 200);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sound_recorder);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle("录音");
        setTitleLeft();
    }

    @Override
    public void initView() {
        tv_record_time = (TextView) findViewById(R.id.tv_record_time);
        tv_record_tips = (TextView) findViewById(R.id.tv_record_tips);
        btn_record = (Button) findViewById(R.id.btn_record);
        btn_record_send = (Button) findViewById(R.id.btn_record_send);
    }

    @Override
    public void initData() {
        // Set first so that any exit before a successful upload reports RESULT_CANCELED to the
        // caller.
        setResult(RESULT_CANCELED);
        showTime(0);
        btn_record.setText("开始录音");
        btn_record_send.setEnabled(false);
        tv_record_tips.setText("最长录音60秒");
    }

    @Override
    public void setListener() {
        btn_record.setOnClickListener(this);
        btn_record_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_record:
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
            case R.id.btn_record_send:
                upload();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showTime(long ms) {
        // Remaining milliseconds are dropped: 75,400 ms gives 75 s, which shows as "01:15".
        long seconds = ms / 1000;
        tv_record_time.setText(String.format(Locale.CHINESE, "%02d:%02d", seconds / 60, seconds % 60));
    }

    private void startRecording() {
        // The previous take is removed before a new file is made, so re-recording leaves at most
        // one file behind.
        deleteRecordFile();
        recordFile = new File(FilePathUtil.getVoicePath(), "rec_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder and output before prepare,
            // and prepare before start. On any failure the half-set recorder is released and its
            // file removed.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setMaxDuration(MAX_DURATION_MS);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            MyUtil.showLog("SoundRecorderActivity", "录音失败 " + e.getMessage());
            releaseRecorder();
            deleteRecordFile();
            ToastUtil.showToast("无法录音，请检查录音权限");
            return;
        }
        // Reached only when start succeeded, so a failed start leaves recording false and the
        // button text unchanged.
        recording = true;
        duration = 0;
        startTime = SystemClock.elapsedRealtime();
        btn_record.setText("停止录音");
        btn_record_send.setEnabled(false);
        tv_record_tips.setText("正在录音…");
        handler.post(timerRunnable);
    }

    private void stopRecording() {
        // The guard lets the button, the timer and onPause all call this without stopping twice.
        if (!recording) {
            return;
        }
        recording = false;
        // Cancels the pending tick so the clock is not redrawn after the final duration is shown.
        handler.removeCallbacks(timerRunnable);
        // Measured before recorder.stop, so the time stop itself takes is not counted.
        duration = SystemClock.elapsedRealtime() - startTime;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing usable was recorded.
            ok = false;
        }
        releaseRecorder();
        btn_record.setText("重新录音");
        showTime(duration);
        // For example, 3,200 ms with a clean stop enables sending; 800 ms, or a failed stop,
        // deletes the file.
        if (!ok || duration < MIN_DURATION_MS) {
            deleteRecordFile();
            tv_record_tips.setText("录音时间太短");
            btn_record_send.setEnabled(false);
        } else {
            tv_record_tips.setText("录音完成，点击发送");
            btn_record_send.setEnabled(true);
        }
    }

    private void releaseRecorder() {
        // The null check turns a second call into a no-op; both the failed start and onDestroy
        // rely on it.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void deleteRecordFile() {
        if (recordFile != null && recordFile.exists()) {
            recordFile.delete();
        }
        // Cleared even when nothing was deleted, so a later upload finds no file and asks for a
        // new recording.
        recordFile = null;
    }

    private void upload() {
        // A tap while recording or while a send is in flight is ignored.
        if (uploading || recording) {
            return;
        }
        String data = readBase64(recordFile);
        if (data == null) {
            ToastUtil.showToast("录音文件不存在，请重新录音");
            btn_record_send.setEnabled(false);
            return;
        }
        // Set before the request and cleared by either callback; sending stays disabled until
        // then.
        uploading = true;
        btn_record_send.setEnabled(false);
        UploadBean bean = new UploadBean(data, "amr", Upload.QUESTION_VOICE);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(new UploadRequestBean(bean),
                baseCallBack.getCallBack(10106, UploadResponseBean.class));
    }

    private static String readBase64(File file) {
        // Returns null for a missing or empty file and for a read error. Otherwise the whole file
        // is read into memory in 4 KB chunks and encoded with Base64.DEFAULT, which inserts line
        // breaks.
        if (file == null || !file.exists() || file.length() == 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            return null;
        } finally {
            // Closed in finally on both the success and the error path; a failure to close is
            // ignored because the result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        // Only the 10106 upload is handled here; any other tag is left to the base class.
        if (tag.endsWith(String.valueOf(10106))) {
            uploading = false;
            String serverPath = response == null ? "" : StringUtil.StrTrim(((UploadResponseBean) response).getFileUrl());
            // An empty server path counts as a failed upload; the file is kept and sending is
            // enabled again so the user can retry.
            if ("".equals(serverPath)) {
                ToastUtil.showToast("语音上传失败");
                btn_record_send.setEnabled(true);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("serverPath", serverPath);
            intent.putExtra("path", recordFile == null ? "" : recordFile.getAbsolutePath());
            // Set before finish so that onDestroy does not delete the file named in the result.
            sent = true;
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onFailureCallBack(String msg, String tag) {
        super.onFailureCallBack(msg, tag);
        if (tag != null && tag.endsWith(String.valueOf(10106))) {
            // A failed upload keeps the file and re-enables sending so the same take can be sent
            // again.
            uploading = false;
            btn_record_send.setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A recording is not kept running in the background.
        stopRecording();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timerRunnable);
        // Stops a recorder that is still running without going through stopRecording, so no views
        // are updated on a closing screen; a failed stop is ignored.
        if (recording) {
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
        }
        releaseRecorder();
        // A take that was never sent is removed from storage.
        if (!sent) {
            deleteRecordFile();
        }
        // Passes request id 10106 to baseCallBack.onDestroy as the screen closes.
        baseCallBack.onDestroy(10106);
    }
}
