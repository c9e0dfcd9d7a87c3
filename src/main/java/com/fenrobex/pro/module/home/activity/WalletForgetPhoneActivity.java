/*
 * Checks the user's phone before a wallet password reset. It shows the stored mobile number with
 * the middle digits left out, asks the server to send a code (request 10104, type "4") and runs a
 * 60-second countdown on the send button. The code from the reply is kept in verify, and
 * confirming compares the typed code with it before opening WalletForgetPasswordActivity with that
 * code. If the send request fails, the countdown stops and the button is enabled again so the user
 * can retry.
 */
package com.fenrobex.pro.module.home.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.fenrobex.pro.module.register.request.SendVerifyRequestBean;
import com.fenrobex.pro.module.register.response.SendVerifyResponseBean;

import java.util.Locale;

/**
 * 验证手机界面
 * 
 */
public class WalletForgetPhoneActivity extends BaseActivity {
	private TextView tv_num1;
	private TextView tv_num2;
	private EditText et_code;
	private Button btn_code;
	private Button btn_confirm;
	/**
	 * Empty until a send reply arrives, so no typed code can match before then.
	 */
	private String verify = ""; // 验证码
	private String mobile="";

	private CountDownTimer countDownTimer;
	private static final int COUNTDOWN_TIME = 60;
	/**
	 * Seconds left, shown in the button text by updateSendButtonText.
	 */
	private int count = COUNTDOWN_TIME;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        	
		setContentView(R.layout.activity_wallet_forget_phone);

		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.wallet_amend));
		setTitleLeft();
	}

	@Override
	public void initView() {
		tv_num1 = (TextView) findViewById(R.id.tv_num1);
		tv_num2 = (TextView) findViewById(R.id.tv_num2);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	public void initData() {
		mobile=GlobalConfig.getMobile();
		// The number must have at least 11 characters, or substring throws. For an 11-digit number
		// this shows characters 0–2 and 7–10 and leaves out the middle four.
		tv_num1.setText(mobile.substring(0, 3));
		tv_num2.setText(mobile.substring(7, 11));
	}

	@Override
	public void setListener() {
		btn_code.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_code:
			// The timer starts before the request so the button is disabled at once;
			// onFailureCallBack undoes this if the send fails.
			startTimer();
			requestSendVerify(mobile);
			break;
		case R.id.btn_confirm:
			if(checkInfo()){
				Bundle bundle = new Bundle();
				bundle.putString("verify", verify);
				skip(WalletForgetPasswordActivity.class, bundle, true);
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(10104);
	}
	
	@Override
	public <T> void onSuccessCallBack(T response, String wCancelTag) {
		super.onSuccessCallBack(response, wCancelTag);
		if (wCancelTag.endsWith(String.valueOf(10104))) {
			SendVerifyResponseBean res = (SendVerifyResponseBean) response;
			verify = StringUtil.StrTrim(res.getVerify());
			ToastUtil.showToast(getString(R.string.regist_code_out_true));
		}
	}

	@Override
	public void onFailureCallBack(String errorMsg, String wCancelTag) {
		super.onFailureCallBack(errorMsg, wCancelTag);
		if (wCancelTag.endsWith(String.valueOf(10104))) {
			// countDownTimer is never null here, because startTimer always runs before the send
			// request is made.
			countDownTimer.cancel();
			updateSendButtonText(true);
		}
	}
	/**
	 * 获得验证码
	 * @param phone 手机号
	 */
	private void requestSendVerify(String phone) {
		final SendVerifyRequestBean requestBean=new SendVerifyRequestBean();
		requestBean.setMobile(phone);
		requestBean.setType("4");
		requestBean.setSign(StringUtil.Md5(mobile + "SIGN_SALT_PLACEHOLDER"));
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,baseCallBack.getCallBack(10104, SendVerifyResponseBean.class));
	}
	
	private void startTimer() {
		countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000, 990) {//间隔略小于1秒，确保最后一秒也会走onTick
			@Override
			public void onTick(long millisUntilFinished) {
				// Example: with 45,300 ms left, 45300 / 1000 gives 45, and 45 % 60 leaves 45 to
				// show on the button.
				long secondsTemp = millisUntilFinished / 1000;
				count = (int) (secondsTemp % COUNTDOWN_TIME);
				updateSendButtonText(false);
			}

			@Override
			public void onFinish() {
				updateSendButtonText(true);
			}
		};
		countDownTimer.start();
	}

	private void updateSendButtonText(boolean isFinish) {
		if (isFinish) {
			btn_code.setText(getResources().getString(R.string.regist_click_code_get));
			btn_code.setEnabled(true);
		} else {
			btn_code.setText(String.format(Locale.CHINESE, getString(R.string.format_verify_countdown), count));
			btn_code.setEnabled(false);
		}
	}
	
	private boolean checkInfo(){
		String code=et_code.getText().toString();
		if(TextUtils.isEmpty(code)){
			ToastUtil.showToast(getString(R.string.regist_code));
			return false;
		}
		
		// The typed code is compared exactly as typed, without trimming, against the trimmed code
		// from the reply.
		if(!code.equals(verify)){
			ToastUtil.showToast(getString(R.string.bound_toast_code_true));
			return false;
		}
		return true;
	}
}
