/*
 * Lets the logged-in user replace their account phone number with a new one, using an SMS code.
 * Tapping the code button checks the new number, starts a 60-second countdown that disables the
 * button, and posts a send-code request tagged 10104. The success callback for that request stores
 * the code the server returns in the verify field. Tapping confirm checks the typed code against
 * that stored value and checks the number again, then posts the change request tagged 30105. When
 * that succeeds, the cached user record gets the new number and the screen closes, so mobile and
 * verify carry state between the two requests.
 */
package com.fenrobex.pro.module.mine.activity;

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
import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.mine.utils.MineUtil;
import com.fenrobex.pro.module.register.request.ChangeAccountRequestBean;
import com.fenrobex.pro.module.register.request.SendVerifyRequestBean;
import com.fenrobex.pro.module.register.response.SendVerifyResponseBean;

import java.util.Locale;

public class ChangAccountActivity extends BaseActivity {
	
	/**
	 * Countdown length in seconds. It is also the modulus used to turn the remaining milliseconds
	 * into the count shown on the button.
	 */
	private static final int COUNTDOWN_TIME = 60;
	
	private TextView tv_account;
	
	private EditText et_phone;// 原始手机号
	private EditText et_code;// 短信验证码
	
	private Button btn_code;// 倒计时按钮
	private Button btn_confirm;// 确定按钮
	
	private CountDownTimer countDownTimer;
	
	/**
	 * Number captured by checkInfo just before the change request; it is written into the cached
	 * user record on success.
	 */
	private String mobile;
	/**
	 * Code returned by the send-code response. It stays null until that request succeeds, so
	 * confirming before any code arrives always fails the code match in checkInfo.
	 */
	private String verify;
	
	/**
	 * Seconds shown on the disabled code button, refreshed on each timer tick.
	 */
	private int count = COUNTDOWN_TIME;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_changeaccount);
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
		setTitle(getString(R.string.mine_changeaccount_title_phone));
		setTitleLeft();
	}

	@Override
	public void initView() {
		tv_account = (TextView) findViewById(R.id.changeaccount_tv_phone);
		et_phone = (EditText) findViewById(R.id.changeaccount_et_phone);
		et_code = (EditText) findViewById(R.id.changeaccount_et_code);
		btn_code = (Button) findViewById(R.id.changeaccount_btn_code);
		// The confirm button sits inside an included layout and carries the generic id btn, which
		// is why onClick matches R.id.btn for it.
		btn_confirm = (Button) findViewById(R.id.changeaccount_layout_confirm).findViewById(R.id.btn);
		
	}

	@Override
	public void initData() {
		String account = GlobalConfig.getMobile();
		String showMobile = getString(R.string.mine_changeaccount_phone);
		String totalMobile = String.format(Locale.getDefault()
				, getString(R.string.format_current_account), showMobile, account);
		// Renders the current account line with the label and the number in two different colours
		// through MineUtil.
		tv_account.setText(MineUtil.formatText(account, showMobile, totalMobile
				, getResources().getColor(R.color.text_blue), getResources().getColor(R.color.color_text_gray_dark)));
		et_phone.setHint(StringUtil.fromatETHint(getString(R.string.regist_phone), 13));
		et_code.setHint(StringUtil.fromatETHint(getString(R.string.regist_code), 13));
		// ① 设置txt 文字 ② 设置是否能点击
		updateSendButtonText(true);
		btn_confirm.setText(getString(R.string.mine_changeaccount_confirm));
		ResLoader.setBackgroundDrawable(btn_confirm, this, R.drawable.btn_half_confirm_normal,
				R.drawable.btn_half_confirm_pressed, 0);
	}

	@Override
	public void setListener() {
		btn_code.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.btn:
			/*
			1.验证码是否输入
			2.验证码是否匹配
			3.手机号是否填写
			4.手机号是否重复
			*/
				if (checkInfo())
				{
					changeAccountMobile();
				}
				break;
				
			case R.id.changeaccount_btn_code:
				/*
				1.判断是否是手机号
				2.跟登录手机号是否一致
				*/
				String phone = et_phone.getText().toString();
				if(!StringUtil.checkPhoneNumber(phone)){
					ToastUtil.showToast(getString(R.string.check_login_phone));
					return;
				}
				
				// A code is never requested for the number already on the account; that case shows
				// a fixed toast and stops.
				if(phone.equals(GlobalConfig.getMobile())){
					ToastUtil.showToast("\u8bf7\u586b\u5199\u5176\u4ed6\u672a\u6ce8\u518c\u624b\u673a\u53f7");
					return;
				}
				
				// The timer starts before the request so the button is disabled at once; a failed
				// send cancels it in onFailureCallBack.
				startTimer();
				requestSendVerify(phone);
				break;
		}
	}
	
	private boolean checkInfo()
	{
		/**
		 * 1.验证码是否输入
		 * 2.验证码是否匹配
		 * 3.手机号是否填写
		 * 4.手机号是否重复
		 */
		// 验证码是否填写
		String verify = et_code.getText().toString();
		// This local verify shadows the field; the field holds the server-issued code that the
		// typed text is compared with below.
		if (TextUtils.isEmpty(verify))
		{
			ToastUtil.showToast(getString(R.string.regist_code));
			return false;
		}
		else if (!verify.equals(this.verify))//验证码是否验证
		{
			ToastUtil.showToast(getString(R.string.bound_toast_code_true));
			return false;
		}
		// Stores the typed number in the field that changeAccountMobile sends and
		// onSuccessCallBack saves.
		mobile = et_phone.getText().toString();
		if (!StringUtil.checkPhoneNumber(mobile))
		{
			ToastUtil.showToast(getString(R.string.check_login_phone));
			return false;
		}
		if(mobile.equals(GlobalConfig.getMobile()))
		{
			ToastUtil.showToast("\u8bf7\u586b\u5199\u5176\u4ed6\u672a\u6ce8\u518c\u624b\u673a\u53f7");
			return false;
		}
		return true;
	}
	
	/**
	 *  请求发送短信
	 * @param mobile
	 */
	private void requestSendVerify(String mobile)
	{
		// Wraps the number with the fixed type value "3"; the response is parsed as
		// SendVerifyResponseBean and routed back under event 10104.
		SendVerifyRequestBean sendVerifyRequestBean = new SendVerifyRequestBean(mobile, "3");
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(sendVerifyRequestBean, baseCallBack.getCallBack(10104, SendVerifyResponseBean.class));
	}
	
	/**
	 * 更换账号
	 */
	private void changeAccountMobile()
	{
		ChangeAccountRequestBean changeAccountRequestBean = new ChangeAccountRequestBean(mobile,verify);
		// Sends the stored verify field rather than the typed text; the two are equal once
		// checkInfo has passed.
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(changeAccountRequestBean, baseCallBack.getCallBack(30105, BaseRespone.class));
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the callbacks registered under both event tags used by this screen.
		baseCallBack.onDestroy(30105);
		baseCallBack.onDestroy(10104);
	}
	
	@Override
	public <T> void onSuccessCallBack(T bean, String event)
	{
		super.onSuccessCallBack(bean, event);
		// Events are matched by whether their name ends with the numeric tag that was passed to
		// getCallBack.
		if (event.endsWith(String.valueOf(10104)))
		{
			SendVerifyResponseBean sendVerifyResponseBean = (SendVerifyResponseBean) bean;
			// Trimmed so stray whitespace in the response cannot break the exact string match in
			// checkInfo.
			verify = StringUtil.StrTrim(sendVerifyResponseBean.getVerify());
			ToastUtil.showToast(getString(R.string.regist_code_out_true));
		}
		else if (event.endsWith(String.valueOf(30105)))
		{
			ToastUtil.showToast(getString(R.string.basic_update_success));
			//缓存用户信息
			DoctorBean doctorBeanClone = DataModule.getInstance().getLoginUserInfo();
			// Only the mobile changes. The record is then saved in DataModule and set in
			// GlobalConfig, so both hold the new number.
			doctorBeanClone.setMobile(mobile);
			DataModule.getInstance().saveLoginedUserInfo(doctorBeanClone);
			GlobalConfig.setDoctor(doctorBeanClone);
			this.finish();
		}

	}
	
	@Override
	public void onFailureCallBack(String error, String event)
	{
		super.onFailureCallBack(error, event);
		if (event.endsWith(String.valueOf(10104)))
		{
			// Stops the countdown and re-enables the button so the user can ask for a code again
			// at once.
			countDownTimer.cancel();
			updateSendButtonText(true);
		}
		else if (event.endsWith(String.valueOf(60201)))
		{
			
		}
	}
	
	/**
	 * 开始倒计时
	 */
	private void startTimer()
	{
		// Runs for 60000 ms and ticks every 990 ms; onFinish restores the button text and enables
		// the button.
		countDownTimer = new CountDownTimer(COUNTDOWN_TIME * 1000, 990)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				long millisecond = millisUntilFinished / 1000;
				// Whole seconds left, wrapped by 60. For example, with 45500 ms left, 45500 / 1000
				// = 45 and 45 % 60 = 45, which becomes the shown count.
				count = (int) (millisecond % COUNTDOWN_TIME);
				updateSendButtonText(false);
			}
	
			@Override
			public void onFinish()
			{
				updateSendButtonText(true);
			}
		};
		countDownTimer.start();
	}
	
	/**
	 * 更新发送按钮文字及可点击状态
	 * @param enabled
	 */
	private void updateSendButtonText(boolean enabled)
	{
		// true shows the get-code text and allows clicks; false shows count through the countdown
		// format string and blocks clicks.
		if (enabled)
		{
			btn_code.setText(getResources().getString(R.string.regist_click_code_get));
			btn_code.setEnabled(true);
		}
		else
		{
			btn_code.setText(String.format(Locale.CHINESE, getString(R.string.format_verify_countdown), count));
			btn_code.setEnabled(false);
		}
	}
}
