/*
 * First registration step: takes a mobile number, password and SMS code. Tapping send posts
 * request 10104 and starts a 60-second countdown that disables the send button. The code returned
 * in the reply is kept in verify, and checkInfo compares the user's input against it before
 * posting registration request 30101. On success the returned doctor is saved as the logged-in
 * user, and the app moves to RegistInformationActivity with mobile and doctorId in a bundle. A
 * failed code request cancels the countdown and re-enables the button.
 */
package com.fenrobex.pro.module.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.fenrobex.pro.module.register.request.RegisterRequestBean;
import com.fenrobex.pro.module.register.request.SendVerifyRequestBean;
import com.fenrobex.pro.module.register.response.DoctorResponseBean;
import com.fenrobex.pro.module.register.response.SendVerifyResponseBean;

import java.util.Locale;

public class RegistPhoneActivity extends BaseActivity {
    private static final int REGISTINFO_REQUEST_CODE = 101;
    /**
     * Result code set together with the same bundle that is passed to RegistInformationActivity.
     */
    private static final int REGISTINFO_REQUEST_OK_CODE = 102;
    private static final int COUNTDOWN_TIME = 60;

    private Button button_sendvcode;
    private Button regist_next;
    private EditText edittext_mobile;
    private EditText edittext_password;
    private EditText edittext_vcode;

    /**
     * Seconds shown on the send button; rewritten on every timer tick.
     */
    private int count = COUNTDOWN_TIME;
    private CountDownTimer countDownTimer;
    /**
     * Null until a 10104 reply arrives, so tapping next before then fails the match and shows the
     * wrong-code toast.
     */
    private String verify;
    /**
     * mobile and password are filled by checkInfo and read by requestRegister, so checkInfo must
     * run first.
     */
    private String mobile;
    private String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_phone);
        initTitle();
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {
        setTitleLeft(0);
    }

    @Override
    public void initView() {
        edittext_mobile = (EditText) findViewById(R.id.edittext_mobile);
        edittext_password = (EditText) findViewById(R.id.edittext_password);
        edittext_vcode = (EditText) findViewById(R.id.edittext_vcode);
        button_sendvcode = (Button) findViewById(R.id.button_sendvcode);
        regist_next = (Button) findViewById(R.id.regist_next);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        button_sendvcode.setOnClickListener(this);
        regist_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_sendvcode:
                // This local variable hides the mobile field, which only checkInfo sets.
                String mobile = edittext_mobile.getText().toString().trim();
                if (!StringUtil.checkPhoneNumber(mobile)) {
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }
                requestSendVerify(mobile);
                // The countdown starts as soon as the request is sent, before any reply, and
                // onFailureCallBack undoes it on error.
                startTimer();
                break;
            case R.id.regist_next:
                if (checkInfo()) {
                    requestRegister();
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onSuccessCallBack(T response, String taskId) {
        super.onSuccessCallBack(response, taskId);
        if (taskId.endsWith(String.valueOf(10104))) {
            SendVerifyResponseBean bean = (SendVerifyResponseBean) response;
            // The server returns the expected code, and checkInfo later compares the user's input
            // with it.
            verify = bean.getVerify();
            ToastUtil.showToast(getString(R.string.regist_code_out_true));
        } else if (taskId.endsWith(String.valueOf(30101))) {
            DoctorResponseBean bean = (DoctorResponseBean) response;
            DoctorBean doctor = bean.getDoctor();
            if (doctor != null) {
                // Stored before moving on, so the next screen can read the doctor through
                // GlobalConfig.getDoctor.
                DataModule.getInstance().saveLoginedUserInfo(doctor);

                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                bundle.putInt("doctorId", doctor.getId());
                setResult(REGISTINFO_REQUEST_OK_CODE, new Intent().putExtra(
                        "data", bundle));
                skip(RegistInformationActivity.class, bundle, true);
            } else {
                ToastUtil.showToast(getString(R.string.regist_faild));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailureCallBack(String errInfo, String taskId) {
        super.onFailureCallBack(errInfo, taskId);
        if (taskId.endsWith(String.valueOf(10104))) {
            // countDownTimer is always set here, because startTimer runs in the same click that
            // sends request 10104.
            countDownTimer.cancel();
            updateSendButtonText(true);
        }
    }

    private void requestSendVerify(String mobile) {
        SendVerifyRequestBean reqBean = new SendVerifyRequestBean();
        reqBean.setMobile(mobile);
        reqBean.setType("0");
        // The sign is the MD5 of the mobile number with a fixed suffix appended. Type "0" is sent
        // with every code request from this screen.
        reqBean.setSign(StringUtil.Md5(mobile
                + "SIGN_SALT_PLACEHOLDER"));
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(reqBean,
                baseCallBack.getCallBack(10104,
                        SendVerifyResponseBean.class));
    }

    private void requestRegister() {
        RegisterRequestBean bean = new RegisterRequestBean();
        bean.setMobile(mobile);
        bean.setPassword(password);
        bean.setVerify(verify);
        bean.setChannel(GlobalConfig.getChannel());
        bean.setUuid(GlobalConfig.getUUID(this));
        bean.setImei(GlobalConfig.getIMEI(this));
        bean.setImsi(GlobalConfig.getIMSI(this));
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                bean,
                baseCallBack.getCallBack(30101,
                        DoctorResponseBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(30101);
        baseCallBack.onDestroy(10104);
    }

    private void updateSendButtonText(boolean isCanSend) {
        if (isCanSend) {
            button_sendvcode.setText(getResources().getString(
                    R.string.regist_click_code));
            button_sendvcode.setEnabled(true);
        } else {
            // Example: with count at 45, the button reads "45秒后可重发" and stays disabled.
            String text = String.format(Locale.CHINESE, "%d秒后可重发", count);
            button_sendvcode.setText(text);
            button_sendvcode.setEnabled(false);
        }
    }

    /**
     * 开始发送验证码倒计时
     */
    private void startTimer() {
        // Runs for 60000 ms in total and ticks every 990 ms.
        countDownTimer = new CountDownTimer(60000L, 990L) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: millisUntilFinished 44800 gives time 44, so count becomes 44.
                long time = millisUntilFinished / 1000;
                count = (int) (time % 60);
                updateSendButtonText(false);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button gets back its send label and becomes
                // tappable again.
                updateSendButtonText(true);
            }
        };
        countDownTimer.start();
    }

    private boolean checkInfo() {
        mobile = edittext_mobile.getText().toString();
        if (!StringUtil.checkPhoneNumber(mobile)) {
            ToastUtil.showToast(getString(R.string.add_patient_true_phone));
            return false;
        }

        password = edittext_password.getText().toString();
        // Only the length is checked. For example, "12345" is rejected and any string of six or
        // more characters passes.
        if (password.length() < 6) {
            ToastUtil.showToast(getString(R.string.regist_min_six_password));
            return false;
        }

        // Blank input gets the enter-code toast; otherwise the trimmed input must equal verify
        // exactly.
        String inputVerify = StringUtil.StrTrim(edittext_vcode.getText());
        if (inputVerify.equals("")) {
            ToastUtil.showToast(getString(R.string.regist_code));
            return false;
        } else if (!inputVerify.equals(verify)) {
            ToastUtil.showToast(getString(R.string.bound_toast_code_true));
            return false;
        }
        return true;
    }
}
