/*
 * Drives a phone-number-plus-SMS-code sign-in screen. Tapping the code link validates the number,
 * starts a 60-second countdown that disables the link, and posts a code request (100102). Tapping
 * the login button clears any earlier session, validates both fields and posts a login request
 * (120101). Results come back through onSuccessCallBack and onFailureCallBack, which tell the two
 * requests apart by the end of the URL. mMobile is shared between the click handlers and the
 * success handler, which writes it onto the stored user after login.
 */
package com.fenrobex.pro.module.login.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ThirdPartyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ClearEditText;
import com.fenrobex.pro.module.login.request.GetVerifyCodeRequestBean;
import com.fenrobex.pro.module.login.request.LoginRegisterRequestBean;
import com.fenrobex.pro.module.login.response.LoginResponseBean;
import com.fenrobex.pro.module.register.response.SendVerifyResponseBean;
import com.testin.agent.TestinAgent;

import java.util.Locale;

public class LoginRegisterActivity extends BaseActivity {
    //验证码的倒计时秒数
    private static final int COUNTDOWN_TIME = 60;
    private ImageView iv_close = null;
    //手机号
    private ClearEditText edittext_mobile = null;
    //验证码
    private ClearEditText edittext_code = null;
    //获取验证码
    private TextView tv_code = null;
    //登录按钮
    private Button btn_login = null;
    private TextView login_code = null;
    private String mVerify = "";// 验证码
    /**
     * Hold the last values that passed validation; mMobile is read again in onSuccessCallBack, so
     * it must be set before requestLogin runs.
     */
    private String mMobile = ""; // 输入的手机号码

    private CountDownTimer countDownTimer; //倒计时
    /**
     * Seconds left, which updateSendButtonText formats into the link label; onTick recomputes it
     * on each tick.
     */
    private int count = COUNTDOWN_TIME;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        initView();
        initData();
        setListener();
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);//关闭登录界面
        edittext_mobile = (ClearEditText) findViewById(R.id.edittext_mobile);//手机号
        edittext_code = (ClearEditText) findViewById(R.id.edittext_code);//验证码
        tv_code = (TextView) findViewById(R.id.tv_code);//获取验证码
        btn_login = (Button) findViewById(R.id.btn_login);//登录按钮
        login_code = (TextView) findViewById(R.id.login_code);//已有账号？立即登录
    }

    @Override
    public void initData() {
        String sMobile = GlobalConfig.getMobile();
        edittext_mobile.setText(sMobile);
    }

    @Override
    public void setListener() {
        iv_close.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        login_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String sMobile;
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_code:
                sMobile = edittext_mobile.getText().toString().trim();
                if (!StringUtil.checkPhoneNumber(sMobile)) {
                    ToastUtil.showToast(getString(R.string.add_patient_true_phone));
                    return;
                }
                // The number is stored and the countdown started before the request goes out; if
                // the request fails, onFailureCallBack cancels this timer and re-enables the link.
                mMobile = sMobile;
                startTimer();
                requestSendVerify(mMobile);
                break;
            case R.id.btn_login:
                //清除登陆
                logOut();
                // logOut has already run, before any validation, so an earlier session is cleared
                // even when a check below fails and the method returns.
                sMobile = edittext_mobile.getText().toString().trim();
                if (!StringUtil.checkPhoneNumber(sMobile)) {
                    ToastUtil.showToast(getString(R.string.add_patient_true_phone));
                    return;
                }
                String verifyCode = edittext_code.getText().toString().trim();
                // Only an empty code is rejected here; any non-empty trimmed text is sent to the
                // server unchanged.
                if (verifyCode.length() < 1) {
                    ToastUtil.showToast(getString(R.string.login_code));
                    return;
                }
                mMobile = sMobile;
                mVerify = verifyCode;
                requestLogin(mMobile, mVerify);
                break;
            case R.id.login_code:
                skip(LoginActivity.class, true);
                break;
        }
    }

    private void startTimer() {
        // Runs for COUNTDOWN_TIME seconds (60 000 ms), ticking about every 990 ms. Each start
        // builds a new timer and replaces the reference, so onFailureCallBack can cancel only the
        // latest one.
        countDownTimer = new CountDownTimer(1000 * COUNTDOWN_TIME, 990) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Converts remaining milliseconds to whole seconds, for example 59 400 ms gives
                // 59, and 59 % 60 stays 59. The modulo changes the result only at exactly 60 000
                // ms, where 60 % 60 gives 0.
                count = (int) ((millisUntilFinished / 1000) % COUNTDOWN_TIME);
                updateSendButtonText(false);
            }

            @Override
            public void onFinish() {
                updateSendButtonText(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * true restores the get-code label and makes the view clickable. false shows the countdown
     * text with count filled in and disables the view, so no second request can start during the
     * countdown.
     */
    private void updateSendButtonText(boolean enable) {
        if (enable) {
            tv_code.setText(getResources().getString(R.string.login_get_code));
            tv_code.setEnabled(true);
        } else {
            String tooSend = String.format(Locale.CHINESE, getString(R.string.bound_toast_too_send), count);
            tv_code.setText(tooSend);
            tv_code.setEnabled(false);
        }
    }

    /**
     * 请求发送验证码
     *
     * @param sNumphone 手机号 String
     */
    private void requestSendVerify(String sNumphone) {
        // The fourth request field is the MD5 of the phone number joined with a fixed string.
        String sTime = sNumphone + "VERIFY_SALT_PLACEHOLDER";
        sTime = StringUtil.Md5(sTime);
        // The handlers below match the end of the response URL against this same 100102, so the
        // numbers must change together.
        GetVerifyCodeRequestBean registerRequestBean = new GetVerifyCodeRequestBean(100102, sNumphone, "1", sTime);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(registerRequestBean, baseCallBack.getCallBack(100102, SendVerifyResponseBean.class));
    }

    /**
     * 请求登录
     *
     * @param sNumphone 手机号 String
     * @param sCode     验证码 String
     */
    private void requestLogin(String sNumphone, String sCode) {
        // 120101 is the login code that onSuccessCallBack matches; 1000001 is sent unchanged on
        // every call.
        LoginRegisterRequestBean registerRequestBean = new LoginRegisterRequestBean(120101, sNumphone, sCode, 1000001);
        RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(registerRequestBean, baseCallBack.getCallBack(120101, LoginResponseBean.class));
    }

    /**
     * 清除登陆信息
     */
    private void logOut() {
        // All steps share one try block, so an exception in any of them skips the rest, including
        // setLoginStatus(false), and is only printed.
        try {
            GlobalConfig.logout(); // 清除用户信息
            ThirdPartyUtil.getTencent(LoginRegisterActivity.this).logout(this); // 清除腾讯
            ThirdPartyUtil.getWechat(LoginRegisterActivity.this, true).unregisterApp(); // 清除微信
            ThirdPartyUtil.doNIMLogout();
            // 全局数据中心状态为退出
            DataModule.getInstance().setLoginStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void onSuccessCallBack(T response, String url) {
        super.onSuccessCallBack(response, url);
        if (url.endsWith(String.valueOf(100102))) {
            ToastUtil.showToast(getString(R.string.regist_code_out_true));
        } else if (url.endsWith(String.valueOf(120101))) {
            ToastUtil.showToast(getString(R.string.login_success));
            //////存用户类型////////
            DoctorBean doctorBean = ((LoginResponseBean) response).getDoctor();
            // A null doctor or user type stores nothing, so putInt never unboxes null.
            Integer userType = doctorBean != null ? doctorBean.getUserType() : null;
            // The user type goes to a separate private preferences file. commit still runs when
            // the type is null, and that leaves any earlier stored value in place.
            SharedPreferences sharedPreferences = getSharedPreferences("USER_TYPE", Context.MODE_PRIVATE); //私有数据
            SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
            if (userType != null)
                editor.putInt("userType", userType);
            editor.commit();
            ////////////////////////
            if (doctorBean != null) {

                TestinAgent.setUserInfo(doctorBean.getId() + "");   //根据用户标记上传崩溃报告
                // 保存用户登录信息到本地磁盘
                DataModule.getInstance().saveLoginedUserInfo(doctorBean);
            }

            // 设置登录状态为已登录
            DataModule.getInstance().setLoginStatus(true);

            // Reads the stored user back, sets its mobile to mMobile, the number that passed
            // validation, then saves it again and hands it to GlobalConfig before switching to the
            // main tabs.
            DoctorBean doctorBean2 = DataModule.getInstance().getLoginUserInfo();
            doctorBean2.setMobile(mMobile);
            DataModule.getInstance().saveLoginedUserInfo(doctorBean2);
            GlobalConfig.setDoctor(doctorBean2);
            skip(MainTabActivity.class, true);
        }
    }

    @Override
    public void onFailureCallBack(String errorMsg, String url) {
        super.onFailureCallBack(errorMsg, url);
        // Only a failed code request resets the timer and the link; a failed login leaves the
        // screen as it is.
        if (url.endsWith(String.valueOf(100102))) {
            countDownTimer.cancel();
            updateSendButtonText(true);
        }
    }

}
