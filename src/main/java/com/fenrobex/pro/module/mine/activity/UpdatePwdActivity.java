/*
 * Lets the signed-in user set a new password with an SMS code. The code button checks the number,
 * starts a sixty-second lockout timer and requests a code under tag 10104, and the code returned
 * by the server is kept in verify. Saving compares the typed code with verify and checks the new
 * password before posting under tag 30104; success signs the user out of the app and of
 * third-party services and opens the login screen. mobile is set only when a code is requested, so
 * the update always carries the number the code went to, even if the field changes later.
 */
package com.fenrobex.pro.module.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.PwdInputFilterUtil;
import com.fenrobex.pro.common.util.ThirdPartyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.login.activity.LoginRegisterActivity;
import com.fenrobex.pro.module.mine.response.DoctorPasswordResponseBean;
import com.fenrobex.pro.module.register.request.SendVerifyRequestBean;
import com.fenrobex.pro.module.register.request.UpdatePasswordRequestBean;
import com.fenrobex.pro.module.register.response.SendVerifyResponseBean;

import java.util.Locale;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity {
    private EditText et_phone;
    private EditText et_code;
    private Button btn_code;
    private EditText et_pwd;
    private Button btn_confirm;
    /**
     * Code returned by the send request; while it is still empty, checkInfo rejects any typed code
     * because a non-empty entry never equals "".
     */
    private String verify = "";
    /**
     * Number the last code was requested for; sent with the password update.
     */
    private String mobile = "";
    private String password;
    // 发送验证码间隔
    private static final int COUNTDOWN_TIME = 60;
    /**
     * Seconds shown on the button during the countdown.
     */
    private int count = COUNTDOWN_TIME;
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_updatepwd);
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
        setTitle(getString(R.string.password_mend_true));
        setTitleLeft();
    }

    @Override
    public void initView() {
        et_phone = (EditText) findViewById(R.id.updatepwd_et_phone);
        et_code = (EditText) findViewById(R.id.updatepwd_et_code);
        btn_code = (Button) findViewById(R.id.updatepwd_btn_code);
        et_pwd = (EditText) findViewById(R.id.updatepwd_et_pwd);
        // The confirm button is the view with id btn inside the included layout, which is why
        // onClick matches R.id.btn.
        btn_confirm = (Button) findViewById(R.id.updatepwd_layout_confirm).findViewById(R.id.btn);
    }

    @Override
    public void initData() {
        et_phone.setText(GlobalConfig.getMobile());
        et_pwd.setHint(StringUtil.fromatETHint(getString(R.string.login_input_password), 13));
        et_code.setHint(StringUtil.fromatETHint(getString(R.string.regist_code), 13));

        // The screen starts with the code button enabled and showing its request text.
        updateSendButtonText(true);

        btn_confirm.setText(getString(R.string.basic_save));
        ResLoader.setBackgroundDrawable(btn_confirm, this, R.drawable.btn_half_confirm_normal, R.drawable.btn_half_confirm_pressed, 0);

    }

    @Override
    public void setListener() {
        et_pwd.addTextChangedListener(new PwdInputFilterUtil(et_pwd));
        btn_code.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.updatepwd_btn_code:
                String phone = et_phone.getText().toString();
                if (!StringUtil.checkPhoneNumber(phone)) {
                    ToastUtil.showToast(getString(R.string.check_login_phone));
                    return;
                }
                // The timer starts before the request goes out; a failure callback cancels it and
                // re-enables the button.
                mobile = phone;
                startTimer();
                requestSendVerify(phone);
                break;
            case R.id.btn:
                if (checkInfo()) {
                    requestUpdatePassword();
                }
                break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T response, String request_tag) {
        super.onSuccessCallBack(response, request_tag);
        if (request_tag.endsWith(String.valueOf(10104))) {
            // The code is trimmed and stored here; checkInfo later compares it exactly with the
            // typed code.
            verify = StringUtil.StrTrim(((SendVerifyResponseBean) response).getVerify());
            ToastUtil.showToast(getString(R.string.regist_code_out_true));
        } else if (request_tag.endsWith(String.valueOf(30104))) {
            ToastUtil.showToast(getString(R.string.regist_mend_password_success));
            logout(this);
        }
    }

    @Override
    public void onFailureCallBack(String message, String request_tag) {
        super.onFailureCallBack(message, request_tag);
        if (request_tag.endsWith(String.valueOf(10104))) {
            // startTimer always runs before requestSendVerify, so the timer exists when this
            // failure arrives.
            countDownTimer.cancel();
            updateSendButtonText(true);
        }
    }

    private void requestUpdatePassword() {
        UpdatePasswordRequestBean requestBean = new UpdatePasswordRequestBean();
        requestBean.setMobile(mobile);
        // password is filled by checkInfo, which must succeed before this runs.
        requestBean.setPassword(password);
        requestBean.setVerify(verify);
        requestBean.setUuid(GlobalConfig.getUUID(this));
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.<DoctorPasswordResponseBean>getCallBack(30104, DoctorPasswordResponseBean.class));

    }

    private void requestSendVerify(String phone) {
        final SendVerifyRequestBean requestBean = new SendVerifyRequestBean();
        requestBean.setMobile(phone);
        // mobile equals phone here because onClick sets it just before; the sign is an MD5 of the
        // number plus a fixed suffix.
        requestBean.setType("2");
        requestBean.setSign(StringUtil.Md5(mobile + "SIGN_SALT_PLACEHOLDER"));
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.<SendVerifyResponseBean>getCallBack(10104, SendVerifyResponseBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseCallBack.onDestroy(10104);
        baseCallBack.onDestroy(30104);
    }

    private void startTimer() {
        // Runs sixty seconds with ticks just under one second apart; count is the whole seconds
        // left modulo 60, so 45500 ms left shows 45, and onFinish re-enables the button.
        countDownTimer = new CountDownTimer(60000, 990) {
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;
                count = (int) (sec % COUNTDOWN_TIME);
                updateSendButtonText(false);
            }

            public void onFinish() {
                updateSendButtonText(true);
            }
        };
        countDownTimer.start();
    }

    private void updateSendButtonText(boolean canSend) {
        if (canSend) {
            btn_code.setText(getResources().getString(R.string.regist_click_code_get));
            btn_code.setEnabled(true);
        } else {
            btn_code.setText(
                    String.format(Locale.CHINESE, getString(R.string.format_verify_countdown), count)
            );
            btn_code.setEnabled(false);
        }
    }

    private boolean checkInfo() {
        // Checks run in order: valid phone, code present, code equal to verify, password non-empty
        // and at least six characters after trimming; the first failure shows its toast.
        if (!StringUtil.checkPhoneNumber(et_phone.getText().toString())) {
            ToastUtil.showToast(getString(R.string.check_login_phone));
            return false;
        }
        String code = et_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(getString(R.string.regist_code));
            return false;
        }
        if (!code.equals(verify)) {
            ToastUtil.showToast(getString(R.string.bound_toast_code_true));
            return false;
        }

        password = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getString(R.string.login_input_password));
            return false;
        }
        // For example "abc12" is rejected, while "abc123" passes.
        if (password.length() < 6) {
            ToastUtil.showToast(getString(R.string.regist_min_six_password));
            return false;
        }
        return true;
    }

    // 退出登录
    private void logout(Context context) {
        // All sign-out steps share one try, so an exception skips the rest of this block, yet the
        // screen still goes on to login.
        try {
            GlobalConfig.logout();

            // 注销QQ
            ThirdPartyUtil.getTencent(context).logout(context);

            // 注销微信
            ThirdPartyUtil.getWechat(context, true).unregisterApp();

            // 注销云信
            ThirdPartyUtil.doNIMLogout();

            DataModule.getInstance().setLoginStatus(false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closes the settings screen and this one through the activityMap registry; an exception,
        // such as a missing entry, is ignored and skips any finish after it.
        try {
            ((Activity) DataModule.getInstance().activityMap.get(MySettingsActivity.class.getName())).finish();
            ((Activity) DataModule.getInstance().activityMap.get(UpdatePwdActivity.class.getName())).finish();
        } catch (Exception e) {
        }

        // Opens the login screen once the session state is cleared.
        skip(LoginRegisterActivity.class, true);
    }
}
