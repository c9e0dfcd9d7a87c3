/*
 * Binds a phone number to the doctor account passed in by the caller, then logs the user in. The
 * user types a number and asks for a code. The send button then locks into a 60-second countdown
 * while the request with tag 10104 runs, and the returned code is kept in verify. On finish,
 * checkInfo compares the typed code with that stored value locally before the bind request (tag
 * 30105) sends number, code and doctorId. Its success stores the returned doctor, finishes the
 * activity registered under key 101 and marks the user logged in.
 */
package com.fenrobex.pro.module.register.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ClearEditText;
import com.fenrobex.pro.module.login.response.LoginResponseBean;
import com.fenrobex.pro.module.register.request.BindMobileRequestBean;
import com.fenrobex.pro.module.register.request.SendVerifyRequestBean;
import com.fenrobex.pro.module.register.response.SendVerifyResponseBean;

import java.util.Locale;

public class BindPhoneActivity extends BaseActivity {

    private Button btnSendvcode, regist_next;
    private ClearEditText edittextMobile, edittextVcode; // 用户输入的手机号/验证码
    /**
     * mobile is filled only by checkInfo and is the number the bind request sends. verify holds
     * the code returned by the send request and stays null until one succeeds.
     */
    private String mobile, verify;
    /**
     * Read from the "data" bundle in initData; stays 0 when no bundle or key is passed.
     */
    private int doctorId;
    private static final int COUNTDOWN_TIME = 60;
    /**
     * Seconds left, shown in the send button's text by updateSendButtonText while the countdown
     * runs.
     */
    private int count = COUNTDOWN_TIME;
    private CountDownTimer countDownTimer;
    private static final int MAINTAB_REQUEST_CODE = 201;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bindphone);
        initTitle();
        initView();
        initData();
        setListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initTitle() {
        setTitleLeft(0);
    }

    @Override
    public void initView() {
        btnSendvcode = ((Button) findViewById(R.id.button_sendvcode));
        regist_next = (Button) findViewById(R.id.regist_next);
        edittextMobile = ((ClearEditText) findViewById(R.id.edittext_mobile));
        edittextVcode = ((ClearEditText) findViewById(R.id.edittext_vcode));
    }

    @Override
    public void initData() {
        regist_next.setText(getString(R.string.basic_finish));

        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            doctorId = bundle.getInt("doctorId");
        }
    }

    @Override
    public void setListener() {
        btnSendvcode.setOnClickListener(this);
        regist_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_sendvcode:// 获取验证码
                // This local variable shadows the mobile field, so sending a code does not change
                // the number the bind request will use.
                String mobile = edittextMobile.getText().toString();
                if (!StringUtil.checkPhoneNumber(mobile)) {
                    ToastUtil.showToast(getString(R.string.regist_warn));
                    return;
                }
                // The timer is created before the request is sent, so onFailureCallBack always has
                // a countDownTimer to cancel.
                startTimer();
                requestSendVerify(mobile);
                break;
            case R.id.regist_next:// 绑定手机号
                if (checkInfo()) {
                    requestBindMobile();
                }
                break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T rpData, String tag) {
        super.onSuccessCallBack(rpData, tag);

        // Tags are matched by suffix against the request codes given to getCallBack in
        // requestSendVerify and requestBindMobile.
        if (tag.endsWith(String.valueOf(10104))) {// 发送验证码
            // Kept so checkInfo can compare the typed code locally.
            verify = ((SendVerifyResponseBean) rpData).getVerify();
            ToastUtil.showToast(getString(R.string.regist_code_out_true));
        } else if (tag.endsWith(String.valueOf(30105))) {// 绑定手机号成功
            LoginResponseBean bean = (LoginResponseBean) rpData;
            DoctorBean doctorBean = bean.getDoctor();
            if (doctorBean != null) {
                // A response without a doctor skips saving but still goes through the login steps
                // below.
                DataModule.getInstance().saveLoginedUserInfo(doctorBean);
            }
            // Finishes the activity that another screen registered under key 101, if there is one,
            // before moving to MainTabActivity.
            Activity oldActivity = (Activity) DataModule.getInstance().registerInfoMap.get(String.valueOf(101));
            if (oldActivity != null)
                oldActivity.finish();
            DataModule.getInstance().setLoginStatus(true);
            skip(MainTabActivity.class, true);
        }

    }

    @Override
    public void onFailureCallBack(String rpData, String tag) {
        super.onFailureCallBack(rpData, tag);
        if (tag.endsWith(String.valueOf(10104))) {
            // Stops the countdown and re-enables the send button so the user can retry at once.
            countDownTimer.cancel();
            updateSendButtonText(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands baseCallBack the same two request codes that getCallBack was given.
        baseCallBack.onDestroy(10104);
        baseCallBack.onDestroy(30105);
    }

    /**
     * Does nothing and does not call super, so any result delivered here is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 发送验证码
     *
     * @param mobile
     */
    private void requestSendVerify(final String mobile) {
        SendVerifyRequestBean bean = new SendVerifyRequestBean();
        bean.setMobile(mobile);
        bean.setType("1");
        // The sign is an MD5 of the number with a fixed suffix appended. Type "1" differs from the
        // "2" sent by the password recovery screen.
        bean.setSign(StringUtil.Md5(mobile + "SIGN_SALT_PLACEHOLDER"));
        RestAdapterUtils.getRestAPI(BaseAPI.class)
                .requestPostBase(bean,
                        baseCallBack.getCallBack(
                                10104,
                                SendVerifyResponseBean.class));
    }

    /**
     * 绑定手机号
     */
    private void requestBindMobile() {
        BindMobileRequestBean bean = new BindMobileRequestBean();
        // mobile comes from checkInfo and verify from the last successful send, so checkInfo must
        // pass before this runs.
        bean.setMobile(mobile);
        bean.setVerify(verify);
        bean.setDoctorId(doctorId);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
                bean,
                baseCallBack.getCallBack(30105,
                        LoginResponseBean.class));
    }

    /**
     * 验证页面/参数
     *
     * @return
     */
    private boolean checkInfo() {
        // Stores the number into the field that requestBindMobile sends.
        mobile = edittextMobile.getText().toString();
        if (!StringUtil.checkPhoneNumber(mobile)) {
            ToastUtil.showToast(getString(R.string.add_patient_true_phone));
            return false;
        }
        // The typed code is trimmed before comparison. Before any code arrives, verify is null, so
        // equals returns false and the mismatch toast shows.
        String vcode = StringUtil.StrTrim(edittextVcode.getText());
        if (vcode.equals("")) {
            ToastUtil.showToast(getString(R.string.regist_code));
            return false;
        } else if (!vcode.equals(verify)) {
            ToastUtil.showToast(getString(R.string.bound_toast_code_true));
            return false;
        }
        return true;
    }

    private void startTimer() {
        // Runs for 60,000 ms with a tick every 990 ms, and each tick refreshes the button text.
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000, 990) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left: for example, 45,300 ms remaining gives 45300 / 1000 = 45,
                // and 45 % 60 = 45.
                count = (int) (millisUntilFinished / 1000 % 60);
                updateSendButtonText(false);
            }

            @Override
            public void onFinish() {
                updateSendButtonText(true);
            }
        }.start();
    }

    /**
     * 更新提交验证码按钮显示状态
     *
     * @param isEnable
     */
    private void updateSendButtonText(boolean isEnable) {
        if (isEnable) {
            btnSendvcode.setText(getResources().getString(R.string.regist_click_code));
            btnSendvcode.setEnabled(true);
        } else {
            // Locale.CHINESE sets the number formatting of the countdown text. The button stays
            // disabled until the timer finishes or a send fails.
            String text = String.format(Locale.CHINESE, getString(R.string.bound_toast_too_send), count);
            btnSendvcode.setText(text);
            btnSendvcode.setEnabled(false);
        }
    }
}
