/*
 * First step of password recovery: it confirms the user's phone number with an SMS code before
 * moving to the new-password screen. The number field is prefilled from GlobalConfig. Sending a
 * code stores the number, starts a 60-second countdown on the send button and issues a type "2"
 * request (tag 10104); the reply fills verify and reveals a notice naming the number. Next checks
 * the typed code against verify locally, registers this activity under key 111 so step 2 can
 * finish it, and starts FindBackPwdStep2Activity with the number and code. When step 2 returns,
 * the code field and the countdown are reset.
 */
package com.fenrobex.pro.module.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.constant.RequestCode;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.register.request.SendVerifyRequestBean;
import com.fenrobex.pro.module.register.response.SendVerifyResponseBean;

import java.util.Locale;

public class FindBackPwdStep1Activity extends BaseActivity {
    private Button regist_next, btn_sendvcode;// 下一步/发送验证码
    private EditText edittext_mobile, edittext_vcode;// 用户输入的手机号/验证码
    /**
     * mobile is the number the last code was requested for, and verify is the trimmed code from
     * the last successful send.
     */
    private String verify = "", mobile = "";// 返回的验证码
    private static final int COUNTDOWN_TIME = 60;
    private int count = COUNTDOWN_TIME;
    private CountDownTimer countDownTimer;
    /**
     * Hidden until the first code send succeeds; verify_sended_tv then names the number.
     */
    private LinearLayout verify_sended_layout; // 验证码已发送提示layout
    private TextView verify_sended_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_findbackpwd);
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
    public void initView() {
        regist_next = (Button) findViewById(R.id.regist_next);
        btn_sendvcode = (Button) findViewById(R.id.button_sendvcode);
        edittext_mobile = (EditText) findViewById(R.id.edittext_mobile);
        edittext_vcode = (EditText) findViewById(R.id.edittext_vcode);

        verify_sended_layout = (LinearLayout) findViewById(R.id.verify_sended_layout);
        verify_sended_tv = (TextView) findViewById(R.id.verify_sended_tv);
    }

    @Override
    public void initData() {
        // Prefills the field only; the value reaches the mobile field only when a code is
        // requested.
        String mobile = GlobalConfig.getMobile();
        edittext_mobile.setText(mobile);
    }

    @Override
    public void setListener() {
        regist_next.setOnClickListener(this);
        btn_sendvcode.setOnClickListener(this);
    }

    @Override
    public void initTitle() {
        setTitleLeft(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_sendvcode:// 获取验证码
                String _mobile = edittext_mobile.getText().toString();
                if (!StringUtil.checkPhoneNumber(_mobile)) {
                    ToastUtil.showToast(getString(R.string.add_patient_true_phone));
                    return;
                }
                // 正确的手机号码自动获取验证码
                mobile = _mobile;
                // Must follow the assignment above, because requestSendVerify signs with the field
                // rather than its argument. The timer also exists before any failure callback can
                // cancel it.
                startTimer();
                requestSendVerify(_mobile);
                break;
            case R.id.regist_next:// 下一步
                if (checkInfo()) {
                    // Step 2 looks this activity up under key 111 and finishes it after a
                    // successful reset.
                    DataModule.getInstance().registerInfoMap.put(String.valueOf(111), FindBackPwdStep1Activity.this);
                    Bundle bundle = new Bundle();
                    // The bundle carries the number the code was sent to, which can differ from
                    // the number now in the field, since checkInfo only validates the field's
                    // format.
                    bundle.putString("mobile", mobile);
                    bundle.putString("verify", verify);
                    // Sets result code 111 with the same bundle for the screen that started this
                    // one, then starts step 2 for a result.
                    setResult(111, new Intent().putExtra("data", bundle));
                    skipForResult(FindBackPwdStep2Activity.class, bundle, RequestCode.FINDBACKPW_REQUEST_CODE2);
                }
                break;
        }
    }

    @Override
    public <T> void onSuccessCallBack(T rpData, String tag) {
        super.onSuccessCallBack(rpData, tag);
        if (tag.endsWith(String.valueOf(10104))) {// 发送验证码
            // Trimmed and kept for the local comparison in checkInfo.
            verify = StringUtil.StrTrim(((SendVerifyResponseBean) rpData).getVerify());
            ToastUtil.showToast(getString(R.string.regist_code_out_true));
            // Puts the stored number into the format_verify_sended text, and makes the notice
            // visible on the first success.
            verify_sended_tv.setText(String.format(Locale.getDefault(), getString(R.string.format_verify_sended), mobile));
            if (verify_sended_layout.getVisibility() != View.VISIBLE)
                verify_sended_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailureCallBack(String rpData, String tag) {
        super.onFailureCallBack(rpData, tag);
        if (tag.endsWith(String.valueOf(10104))) {
            // Stops the countdown and re-enables the send button so a new code can be requested at
            // once.
            countDownTimer.cancel();
            updateSendButtonText(true);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever result code step 2 returns, this clears the code and ends the countdown, so a
        // new code is needed. countDownTimer is set by now, because reaching step 2 needs a code
        // match, which needs a successful send that followed startTimer.
        if (requestCode == RequestCode.FINDBACKPW_REQUEST_CODE2) {
            edittext_vcode.setText("");
            updateSendButtonText(true);
            countDownTimer.cancel();
        }
    }

    /**
     * 发送验证码
     *
     * @param mobile
     */
    private void requestSendVerify(final String mobile) {
        SendVerifyRequestBean bean = new SendVerifyRequestBean();
        bean.setMobile(mobile);
        bean.setType("2");
        // Signs this.mobile rather than the parameter; onClick sets both to the same value first.
        // Type "2" differs from the "1" the bind screen sends.
        bean.setSign(StringUtil.Md5(this.mobile + "SIGN_SALT_PLACEHOLDER"));
        RestAdapterUtils.getRestAPI(BaseAPI.class)
                .requestPostBase(bean,
                        baseCallBack.getCallBack(
                                10104,
                                SendVerifyResponseBean.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands baseCallBack the same request code used by requestSendVerify.
        baseCallBack.onDestroy(10104);
    }

    private void startTimer() {
        countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000, 990) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 12,700 ms left shows 12.
                count = (int) (millisUntilFinished / 1000 % 60);
                updateSendButtonText(false);
            }

            @Override
            public void onFinish() {
                updateSendButtonText(true);
            }
        };
        countDownTimer.start();
    }

    private void updateSendButtonText(boolean isEnable) {
        if (isEnable) {
            btn_sendvcode.setText(getResources().getString(R.string.regist_click_code));
            btn_sendvcode.setEnabled(true);
        } else {
            String text = String.format(Locale.CHINESE, getString(R.string.bound_toast_too_send), count);
            btn_sendvcode.setText(text);
            btn_sendvcode.setEnabled(false);
        }
    }

    /**
     * 验证页面/参数
     *
     * @return
     */
    private boolean checkInfo() {
        // Validates the field's format only; the number passed to step 2 is the mobile field.
        String _mobile = edittext_mobile.getText().toString();
        if (!StringUtil.checkPhoneNumber(_mobile)) {
            ToastUtil.showToast(getString(R.string.add_patient_true_phone));
            return false;
        }
        // Unlike the bind screen, the typed code is not trimmed, so surrounding spaces make it
        // fail the match.
        String vcode = edittext_vcode.getText().toString();
        if (vcode.length() < 1) {
            ToastUtil.showToast(getString(R.string.regist_code));
            return false;
        } else if (!vcode.equals(verify)) {
            ToastUtil.showToast(getString(R.string.bound_toast_code_true));
            return false;
        }
        return true;
    }
}
