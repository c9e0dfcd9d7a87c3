/*
 * Lets the logged-in doctor bind a new mobile number in two server calls: a verification-code
 * request tagged 10104 and a bind request tagged 30105. Both answers arrive in onSuccessCallBack,
 * which tells them apart by the tag suffix. A successful code request starts a one-second
 * java.util.Timer whose task posts message 1 to _handler. The handler counts the send button down
 * from 60 and restores its label once the count passes zero. While _timer is non-null, further
 * send taps are ignored; a successful bind stores the returned doctor as the logged-in user and
 * closes the screen.
 */
package com.fenrobex.pro.module.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.login.response.LoginResponseBean;
import com.fenrobex.pro.module.register.request.BindMobileRequestBean;
import com.fenrobex.pro.module.register.request.SendVerifyRequestBean;
import com.fenrobex.pro.module.register.response.SendVerifyResponseBean;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MyBoundNewActivity extends BaseActivity {
    /**
     * Seconds shown on the send button after a code is sent; startTimer resets count to this value
     * every time it runs.
     */
    private static final int COUNTDOWN_TIME = 60;
    private Button button_sendvcode;
    private EditText et_phone;
    private EditText edittext_vcode;
    private Button btn_next;
    private int count = COUNTDOWN_TIME;
    private String vcode;
    private Timer _timer = null;
    TimerTask _timerTask = null;

    /**
     * Created as a field on the UI thread, so it uses that thread's looper and handles messages
     * from the Timer thread where views may be touched. Each message 1 takes one off count: from
     * 60 the label shows 59, 58 … 0, and on the 61st tick count becomes -1, the timer stops and
     * the original send label comes back.
     */
    Handler _handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    count--;
                    if (count < 0) {
                        stopTimer();
                        updateSendButtonText(true);
                    } else {
                        updateSendButtonText(false);
                    }
                }
                break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bound_new);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitle(getResources().getString(R.string.bound_new_title));
        setTitleLeft();
    }

    @Override
    public void initView() {
        button_sendvcode = (Button) findViewById(R.id.button_sendvcode);
        et_phone = (EditText) findViewById(R.id.et_phone);
        edittext_vcode = (EditText) findViewById(R.id.edittext_vcode);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        btn_next.setOnClickListener(this);
        button_sendvcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_next:
                boundMobile();
                break;
            case R.id.button_sendvcode:
                on_btn_sendvcode();
                break;
        }

    }

    @Override
    public <T> void onSuccessCallBack(T response, String tag) {
        super.onSuccessCallBack(response, tag);
        // Tags end with the numeric id given to getCallBack, so 10104 marks the code request and
        // 30105 the bind request.
        if (tag.endsWith(String.valueOf(10104))) {
            SendVerifyResponseBean bean = (SendVerifyResponseBean) response;
            // The countdown starts only once the server accepts the request, so a failed send
            // leaves the button usable at once.
            startTimer();
            vcode = bean.getVerify();
        } else if (tag.endsWith(String.valueOf(30105))) {
            LoginResponseBean bean = (LoginResponseBean) response;
            DoctorBean doctor = bean.getDoctor();
            DataModule.getInstance().saveLoginedUserInfo(doctor);
            finish();
            ToastUtil.showToast(bean.getErrMsg());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ids match those passed to getCallBack, so the callbacks of both requests are handed
        // back to baseCallBack when the screen goes away.
        baseCallBack.onDestroy(30105);
        baseCallBack.onDestroy(10104);
    }

    private void on_btn_sendvcode() {

        // A non-null timer means a countdown is running, so taps during the 60 seconds send
        // nothing.
        if (_timer != null) {
            return;
        }
        String phone = et_phone.getText().toString();
        // Only an empty field is rejected; the number is neither trimmed nor checked for format
        // here, while boundMobile trims it.
        if (phone.length() < 1) {
            ToastUtil.showToast(getResources().getString(R.string.regist_phone));
            return;
        } else {


            SendVerifyRequestBean sendVerifyRequestBean = new SendVerifyRequestBean();
            sendVerifyRequestBean.setMobile(phone);
            sendVerifyRequestBean.setType("1");
            // The sign is the MD5 of the phone number followed by a fixed suffix, sent with type
            // "1" alongside the number.
            String longs = phone + "SIGN_SALT_PLACEHOLDER";
            String md5 = StringUtil.Md5(longs);
            sendVerifyRequestBean.setSign(md5);
            RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(sendVerifyRequestBean, baseCallBack.getCallBack(10104, SendVerifyResponseBean.class));
        }
    }

    private void boundMobile() {
        String phone = et_phone.getText().toString().trim();
        String code = edittext_vcode.getText().toString().trim();
        // Only the code is checked for emptiness; the phone and the doctor id from GlobalConfig go
        // to the server as they are.
        if (code.length() < 1) {
            ToastUtil.showToast(getResources().getString(R.string.regist_code));
            return;
        }

        BindMobileRequestBean requestBean = new BindMobileRequestBean();
        requestBean.setMobile(phone);
        requestBean.setVerify(code);
        requestBean.setDoctorId(GlobalConfig.getDoctorId());

        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(30105, LoginResponseBean.class));
    }


    private void startTimer() {
        // Cancelling first is required because a cancelled Timer or TimerTask cannot be scheduled
        // again; after stopTimer both fields are null, so fresh ones are always created below.
        stopTimer();
        if (_timer == null) {
            _timer = new Timer();
        }

        if (_timerTask == null) {
            _timerTask = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    _handler.sendMessage(message);
                }
            };
        }
        count = COUNTDOWN_TIME;
        // Shows 60 at once; the first tick comes one second later and then repeats every second.
        updateSendButtonText(false);
        _timer.schedule(_timerTask, 1000, 1000);
    }

    private void stopTimer() {
        if (_timerTask != null) {
            _timerTask.cancel();
            _timerTask = null;
        }
        if (_timer != null) {
            _timer.cancel();
            // purge drops cancelled tasks from the timer queue, and nulling _timer lets
            // on_btn_sendvcode accept taps again.
            _timer.purge();
            _timer = null;
        }
    }

    /**
     * update send button text
     */
    private void updateSendButtonText(boolean isSendResend) {
        if (isSendResend) {
            button_sendvcode.setText(getResources().getString(R.string.regist_click_code));
        } else {
            // Locale.CHINESE fixes how count is formatted into the countdown string, whatever the
            // device locale.
            String formattedString = String.format(Locale.CHINESE, getResources().getString(R.string.bound_toast_too_send), count);
            button_sendvcode.setText(formattedString);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
