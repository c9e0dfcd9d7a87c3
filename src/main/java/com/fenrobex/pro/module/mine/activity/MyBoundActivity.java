/*
 * First step of rebinding the phone number. It sends a verification code to the current number
 * (request 10104) and keeps the code returned in the reply. Only when the typed code matches does
 * it log in with the current number and the typed password (request 30102), and a successful login
 * opens MyBoundNewActivity. After a successful send, a Timer posts a tick each second to a
 * Handler, which counts down on the send button. While that timer exists, further send taps are
 * ignored.
 */
package com.fenrobex.pro.module.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.login.request.LoginRequestBean;
import com.fenrobex.pro.module.login.response.LoginResponseBean;
import com.fenrobex.pro.module.register.request.SendVerifyRequestBean;
import com.fenrobex.pro.module.register.response.SendVerifyResponseBean;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MyBoundActivity extends BaseActivity {

    /**
     * Countdown length in seconds.
     */
    private static final int COUNTDOWN_TIME = 60;
    private EditText et_code, et_password;
    private TextView tv_phone;
    private Button btn_next, btn_bound;
    /**
     * The code from the last successful send reply; null until one arrives, and the next-step
     * button refuses to continue until then.
     */
    private String vcode;

    private int _count = COUNTDOWN_TIME;
    /**
     * Besides running the ticks, a non-null _timer is the "countdown running" flag that
     * on_btn_sendvcode checks.
     */
    private Timer _timer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bound);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.bound_title));
        setTitleLeft();
    }

    @Override
    public void initView() {
        tv_phone = findViewById(R.id.tv_phone);
        btn_bound = findViewById(R.id.btn_bound);
        et_code = findViewById(R.id.et_code);
        btn_next = findViewById(R.id.btn_next);
        et_password = findViewById(R.id.et_password);
    }

    @Override
    public void initData() {
        String number = StringUtil.StrTrim(GlobalConfig.getDoctor().getMobile());
        tv_phone.setText(number);
    }

    @Override
    public void setListener() {
        btn_next.setOnClickListener(this);
        btn_bound.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Checks run in order: no code received yet gives one toast, a code that differs
                // from the typed one gives another, and only a match goes on to log in.
                if (vcode != null && !"".equals(vcode)) {
                    if (vcode.equals(et_code.getText().toString())) {
                        on_btn_login();
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.bound_toast_code_true));
                    }
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.bound_toast_djjc));
                }
                break;
            case R.id.btn_bound:
                on_btn_sendvcode();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessCallBack(T result, String wapi) {
        super.onSuccessCallBack(result, wapi);
        // Replies to both requests arrive here and are told apart by the request-code suffix.
        if (wapi.endsWith(String.valueOf(30102))) {
            skip(MyBoundNewActivity.class, true);
        } else if (wapi.endsWith(String.valueOf(10104))) {
            SendVerifyResponseBean objBean = (SendVerifyResponseBean) result;
            // The countdown starts only after a successful send, so a failed send leaves the
            // button usable at once.
            startTimer();
            vcode = objBean.getVerify();
            ToastUtil.showToast(getResources().getString(R.string.bound_toast_send_true));
        }
    }

    @Override
    public void onFailureCallBack(String errorMsg, String wapi) {
        super.onFailureCallBack(errorMsg, wapi);
        // A failure of either request shows the server's message, and no countdown is started.
        ToastUtil.showToast(errorMsg);
    }

    private void on_btn_sendvcode() {
        // Ignores taps while a countdown is running.
        if (_timer != null) {
            return;
        }
        String telnum = tv_phone.getText().toString();
        // The number comes from tv_phone, which is filled from the doctor's stored mobile; an
        // empty number sends nothing.
        if (telnum.length() < 1) {
            ToastUtil.showToast(getResources().getString(R.string.bound_toast_code_true));
            return;
        }
        SendVerifyRequestBean objBean = new SendVerifyRequestBean();
        objBean.setMobile(telnum);
        objBean.setType("1");
        // The sign is the MD5 of the phone number followed by a fixed suffix.
        objBean.setSign(StringUtil.Md5(telnum + "YOUR_SIGN_SALT"));
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(objBean,
                baseCallBack.getCallBack(10104, SendVerifyResponseBean.class));
    }

    private void on_btn_login() {
        String number = tv_phone.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // The password is only checked for being non-empty after trimming.
        if (password.length() < 1) {
            ToastUtil.showToast(getResources().getString(R.string.login_input_password));
            return;
        }
        LoginRequestBean object = new LoginRequestBean(number, password);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(object,
                baseCallBack.getCallBack(30102, LoginResponseBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the callbacks for both request codes.
        baseCallBack.onDestroy(30102);
        baseCallBack.onDestroy(10104);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    TimerTask _timerTask = null;
    /**
     * TimerTask.run executes on the Timer's own thread, so ticks are posted to this Handler, which
     * was created with the activity and runs on its thread, before any view is touched.
     */
    Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Trace: startTimer shows 60. Ticks then show 59 down to 0, and the next tick
                // drops _count to -1, which stops the timer and restores the button text.
                _count--;
                if (_count < 0) {
                    stopTimer();
                    updateSendButtonText(true);
                } else {
                    updateSendButtonText(false);
                }
            }
            super.handleMessage(msg);
        }
    };

    private void startTimer() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so any previous pair is
        // stopped and a fresh pair is always created below.
        stopTimer();
        if (_timer == null) {
            _timer = new Timer();
        }
        if (_timerTask == null) {
            _timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    _handler.sendMessage(message);
                }
            };
        }
        _count = COUNTDOWN_TIME;
        updateSendButtonText(false);
        // The first tick comes after one second, then one every second.
        _timer.schedule(_timerTask, 1000, 1000);
    }

    private void stopTimer() {
        if (_timerTask != null) {
            _timerTask.cancel();
            _timerTask = null;
        }
        if (_timer != null) {
            _timer.cancel();
            // purge drops the cancelled tasks from the timer's queue before the reference is
            // cleared, which re-enables sending.
            _timer.purge();
            _timer = null;
        }
    }

    private void updateSendButtonText(boolean isEnd) {
        if (isEnd) {
            btn_bound.setText(getResources().getString(R.string.bound_toast_jc_bound));
        } else {
            // The format string receives the remaining seconds; Locale.CHINESE fixes how the
            // number is formatted.
            String str = String.format(Locale.CHINESE, getResources().getString(R.string.bound_toast_too_send), _count);
            btn_bound.setText(str);
        }
    }
}
