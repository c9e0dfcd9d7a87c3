/*
 * Runs the password login screen. It prefills the mobile field from GlobalConfig and checks what
 * the user typed. It then clears any earlier session and posts a LoginRequestBean under request
 * tag 30102. On success it stores the user type in the "USER_TYPE" preferences, saves the doctor
 * in DataModule, marks the user logged in and moves to MainTabActivity. Results from the register
 * and find-password screens refill the mobile field and blank the password.
 */
package com.fenrobex.pro.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.fenrobex.pro.common.constant.RequestCode;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ThirdPartyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ClearEditText;
import com.fenrobex.pro.module.login.request.LoginRequestBean;
import com.fenrobex.pro.module.login.response.LoginResponseBean;
import com.fenrobex.pro.module.register.activity.FindBackPwdStep1Activity;
import com.testin.agent.TestinAgent;

public class LoginActivity extends BaseActivity {

	// 收起当前界面的按钮
	private ImageView iv_close;
	// 手机号、密码
	private ClearEditText edittext_mobile = null;
	private ClearEditText edittext_code = null;
	/**
	 * Filled only by checkInfo; mobile is read again in onSuccessCallBack to stamp the saved
	 * doctor, so it must still hold the number that was sent.
	 */
	private String mobile, password;
	private Button btn_login; // 登录

	private TextView login_tv_newpwd, login_code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login_password);
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		iv_close = (ImageView) findViewById(R.id.iv_close);
		edittext_mobile = (ClearEditText) findViewById(R.id.edittext_mobile);
		edittext_code = (ClearEditText) findViewById(R.id.edittext_code);
		btn_login = (Button) findViewById(R.id.btn_login);
		login_tv_newpwd = (TextView) findViewById(R.id.login_tv_newpwd);
		login_code = (TextView) findViewById(R.id.login_code);

	}

	@Override
	public void initData() {
		// This local shadows the mobile field, so the field stays null until checkInfo runs.
		String mobile = GlobalConfig.getMobile();
		edittext_mobile.setText(mobile);
	}

	@Override
	public void setListener() {
		iv_close.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		login_tv_newpwd.setOnClickListener(this);
		login_code.setOnClickListener(this);
	}

	/**
	 * FINDBACKPW_REQUEST_CODE1 marks the find-password screen so onActivityResult can refill the mobile
	 * field when it returns.
	 */
	@Override
	public void onClick(View paramView) {
		super.onClick(paramView);
		switch (paramView.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.login_tv_newpwd:
			skipForResult(FindBackPwdStep1Activity.class, null, RequestCode.FINDBACKPW_REQUEST_CODE1);
			break;
		case R.id.btn_login:
			// The earlier session is cleared before validation, so a failed check still leaves the
			// user logged out.
			logOut();
			logOut();
			// checkInfo has already shown a toast whenever it returns false, so nothing more is
			// needed here.
			if (checkInfo()) {
				requestLogin();
			}
			break;
		case R.id.login_code:
			skip(LoginRegisterActivity.class, true);
			break;
		}
	}

	/**
	 * The phone is checked first, so the password toast only appears for a valid number. After
	 * trim the password needs just one character: "  " becomes "" and is rejected, while "a"
	 * passes.
	 */
	private boolean checkInfo() {
		mobile = edittext_mobile.getText().toString().trim();
		if (!StringUtil.checkPhoneNumber(mobile)) {
			ToastUtil.showToast(getString(R.string.add_patient_true_phone));
			return false;
		}
		password = edittext_code.getText().toString().trim();
		if (password.length() < 1) {
			ToastUtil.showToast(getString(R.string.login_input_password));
			return false;
		}
		return true;
	}

	private void requestLogin() {
		LoginRequestBean bean = new LoginRequestBean(mobile, password);
		// Tag 30102 is what onSuccessCallBack matches on to recognise this reply.
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						bean,
						baseCallBack.getCallBack(30102, LoginResponseBean.class, true,
								LoginActivity.this));
	}

	// 注销
	private void logOut() {
		// Every step shares one try block, so an exception in an early step skips the rest,
		// including setLoginStatus(false).
		try {
			GlobalConfig.logout();
			ThirdPartyUtil.getTencent(this).logout(this);
			ThirdPartyUtil.getWechat(this, true).unregisterApp();
			ThirdPartyUtil.doNIMLogout();
			DataModule.getInstance().setLoginStatus(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T result, String requestTag) {
		super.onSuccessCallBack(result, requestTag);
		// Tags are matched by suffix, so a tag such as "x30102" selects the 30102 branch.
		if (requestTag.endsWith(String.valueOf(100102))) {
			ToastUtil.showToast(getString(R.string.regist_code_out_true));
		} else if (requestTag.endsWith(String.valueOf(30102))) {
			ToastUtil.showToast(getString(R.string.login_success));
			DoctorBean bean = ((LoginResponseBean) result).getDoctor();
			// 存储登录用户类型
			Integer userType = bean != null ? bean.getUserType() : null;
			// The user type is written only when the server sent one; otherwise the value stored
			// earlier stays.
			if (userType != null) {
				SharedPreferences wq = getSharedPreferences("USER_TYPE", Context.MODE_PRIVATE);
				SharedPreferences.Editor editors = wq.edit();
				editors.putInt("userType", userType);
				editors.commit();
			}
			if (bean != null) {
				// 传递登录用户的Id
				TestinAgent.setUserInfo(bean.getId() + "");
				DataModule.getInstance().saveLoginedUserInfo(bean);
			}
			DataModule.getInstance().setLoginStatus(true);
			// The typed mobile overwrites the stored doctor's mobile. It is then saved back and
			// handed to GlobalConfig before leaving the screen.
			DoctorBean doctorBean = DataModule.getInstance().getLoginUserInfo();
			doctorBean.setMobile(mobile);
			DataModule.getInstance().saveLoginedUserInfo(doctorBean);
			GlobalConfig.setDoctor(doctorBean);
			skip(MainTabActivity.class, true);
		}
	}

	@Override
	public void onFailureCallBack(String result, String requestTag) {
		super.onFailureCallBack(result, requestTag);
		if (requestTag.endsWith(String.valueOf(100102))) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If a child screen returns no Intent, the fields are left as they are.
		if (null == data) {
			return;
		}
		// The returned Intent is expected to carry a Bundle under "data" with a "mobile" entry.
		Bundle result = data.getBundleExtra("data");
		String phone = StringUtil.StrTrim(result.getString("mobile"));
		switch (requestCode) {
		case RequestCode.REGISTPHONE_REQUEST_CODE:
		case RequestCode.REGISTINFO_REQUEST_CODE:
		case RequestCode.REGISTPHOTO_REQUEST_CODE:
		case RequestCode.FINDBACKPW_REQUEST_CODE1:
		case RequestCode.FINDBACKPW_REQUEST_CODE2:
			edittext_mobile.setText(phone);
			// The password is blanked so the old one is not resubmitted against the refilled
			// number.
			edittext_code.setText("");
			break;
		default:

			break;
		}
	}

}
