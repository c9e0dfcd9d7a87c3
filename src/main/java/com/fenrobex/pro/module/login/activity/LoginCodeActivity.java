/*
 * Runs the main login screen. It offers password login (tag 30102), registration, password
 * recovery and three quick logins: WeChat, QQ and a TMS OAuth flow. Each quick path sets
 * quickLoginType to 1, 2 or 3 and ends in requestQuickLogin, which posts an id and that type under
 * tag 30103. A 30103 reply opens MainTabActivity when the returned doctor has a mobile, and
 * otherwise opens BindPhoneActivity. The TMS path crosses threads: the OAuth reply arrives in
 * onActivityResult, UserInfoThread fetches the profile on a worker thread, and mIGetUserInfo
 * returns to the UI thread to send the quick login.
 */
package com.fenrobex.pro.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.org.bjca.broadcastcloud.restsdk.uams.IOAuthLogin;

import com.bjca.tms.sdk.utils.TMSUtil;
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
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ThirdPartyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ClearEditText;
import com.fenrobex.pro.module.login.bean.YWQPersonInfo;
import com.fenrobex.pro.module.login.request.LoginRequestBean;
import com.fenrobex.pro.module.login.request.QuickLoginRequestBean;
import com.fenrobex.pro.module.login.response.LoginResponseBean;
import com.fenrobex.pro.module.login.util.IGetUserInfo;
import com.fenrobex.pro.module.login.util.LoginDataUtil;
import com.fenrobex.pro.module.login.util.UserInfoThread;
import com.fenrobex.pro.module.register.activity.BindPhoneActivity;
import com.fenrobex.pro.module.register.activity.FindBackPwdStep1Activity;
import com.fenrobex.pro.module.register.activity.RegistPhoneActivity;
import com.fenrobex.pro.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.testin.agent.TestinAgent;

import org.json.JSONObject;

public class LoginCodeActivity extends BaseActivity {

	private ClearEditText edit_username = null;
	private ClearEditText edit_password = null;
	/**
	 * For password login this holds the typed number. A 30103 reply overwrites it with the
	 * returned doctor's mobile.
	 */
	private String mobile, password;

	private Button loginBtn;// 密码登录
	private ImageButton ibtn_qq, ibtn_weixin, ibtn_ywq;
	private Button login_register; // 注册
	private TextView tvNewpwd;
	/**
	 * Read later by asynchronous callbacks, so the last quick-login button tapped decides the type
	 * that is sent.
	 */
	private int quickLoginType;

	@Override
	public void initTitle() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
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
		loginBtn = (Button) findViewById(R.id.login_btn);
		login_register = (Button) findViewById(R.id.login_register);
		ibtn_qq = (ImageButton) findViewById(R.id.ibtn_qq);
		ibtn_weixin = (ImageButton) findViewById(R.id.ibtn_weixin);
		edit_username = (ClearEditText) findViewById(R.id.edittext_username);
		edit_password = (ClearEditText) findViewById(R.id.edittext_password);
		tvNewpwd = (TextView) findViewById(R.id.tv_login_forget);
		// 添加医网签item
		ibtn_ywq = (ImageButton) findViewById(R.id.ibtn_ywq);
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {

		loginBtn.setOnClickListener(this);
		login_register.setOnClickListener(this);
		ibtn_ywq.setOnClickListener(this);
		ibtn_qq.setOnClickListener(this);
		ibtn_weixin.setOnClickListener(this);
		tvNewpwd.setOnClickListener(this);

		// 当用户改变帐号时，自动清空密码框
		edit_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The password is cleared only when the username becomes fully empty; partial
				// edits keep it.
				if (s != null && TextUtils.isEmpty(s.toString())) {
					edit_password.setText("");
				}
			}
		});
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.login_register:
			// Registration empties the map first, then registers this activity under key "104".
			DataModule.getInstance().registerInfoMap.clear();
			DataModule.getInstance().registerInfoMap.put(String.valueOf(104), this);
			skipForResult(RegistPhoneActivity.class, null, RequestCode.REGISTPHONE_REQUEST_CODE);
			break;
		case R.id.login_btn:
			// Only password login clears the earlier session first; the quick-login paths do not
			// call logOut.
			logOut();
			if (checkInfo()) {
				requestLogin();
			}
			break;
		case R.id.ibtn_weixin:
			// If WeChat is not installed, a toast is shown and quickLoginType is left unchanged.
			if (ThirdPartyUtil.getWechat(getApplicationContext(), true).isWXAppInstalled()) {
				quickLoginType = 1;
				DataModule.getInstance().registerInfoMap.put(String.valueOf(101), this);
				// The WeChat path only registers this activity under "101", sets currentAction and
				// sends the auth request; this class handles no WeChat reply.
				WXEntryActivity.currentAction = 1;
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "com.fenrobex.pro";
				ThirdPartyUtil.getWechat(getApplicationContext(), true).sendReq(req);
			} else {
				ToastUtil.showToast(getString(R.string.wx_install_first));
			}
			break;
		case R.id.ibtn_qq:
			quickLoginType = 2;
			DataModule.getInstance().registerInfoMap.put(String.valueOf(101), this);
			// A valid Tencent session skips the QQ UI and reuses the openId stored in DataModule.
			// Otherwise BaseIuiListener continues the flow after login with scope "all".
			if (!ThirdPartyUtil.getTencent(getApplicationContext()).isSessionValid()) {
				ThirdPartyUtil.getTencent(getApplicationContext()).login(baseContext, "all", BaseIuiListener);
			} else {
				requestQuickLogin(DataModule.getInstance().getTencentOpenId(), quickLoginType);
			}
			break;

		// 医网签登录
		case R.id.ibtn_ywq:
			quickLoginType = 3;
			// The OAuth reply is expected in onActivityResult under request code 1000.
			TMSUtil.OAuthLogin(this, getPackageName(), "YOUR_TMS_APP_ID", "YOUR_TMS_APP_SECRET");
			break;
		// 找回密码
		case R.id.tv_login_forget:
			skipForResult(FindBackPwdStep1Activity.class, null, RequestCode.FINDBACKPW_REQUEST_CODE1);
			break;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T result, String requestTag) {

		// Handles the reply to password login, the counterpart of requestLogin.
		if (requestTag.endsWith(String.valueOf(30102))) {
			DoctorBean bean = ((LoginResponseBean) result).getDoctor();
			// 存储登录用户类型
			Integer userType = bean != null ? bean.getUserType() : null;
			SharedPreferences wq = getSharedPreferences("USER_TYPE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editors = wq.edit();
			// When userType is null the editor commits no change, and any earlier stored value
			// stays.
			if (userType != null)
				editors.putInt("userType", userType);
			editors.commit();
			if (bean != null) {
				// 传递登录用户的Id
				TestinAgent.setUserInfo(bean.getId() + "");
				DataModule.getInstance().saveLoginedUserInfo(bean);
			}
			DataModule.getInstance().setLoginStatus(true);
			DoctorBean doctorBean = DataModule.getInstance().getLoginUserInfo();
			// Here mobile is the number typed in checkInfo.
			doctorBean.setMobile(mobile);
			DataModule.getInstance().saveLoginedUserInfo(doctorBean);
			GlobalConfig.setDoctor(doctorBean);
			skip(MainTabActivity.class, true);
		} else if (requestTag.endsWith(String.valueOf(30103))) {
			// Quick login (30103) goes to the main screen only if the returned doctor has a
			// mobile; otherwise the doctor id (0 when the bean is null) is passed to phone binding
			// with request code BINDMOBILE_REQUEST_CODE.
			DoctorBean bean = ((LoginResponseBean) result).getDoctor();
			// If the bean is null, doctorId stays 0 and mobile is not reassigned.
			int doctorId = 0;
			if (null != bean) {
				DataModule.getInstance().saveLoginedUserInfo(bean);
				mobile = StringUtil.StrTrim(bean.getMobile());
				doctorId = bean.getId();
			}
			// The mobile has already been trimmed by StrTrim, so an empty string sends the user to
			// phone binding.
			if (!TextUtils.isEmpty(mobile)) {
				ToastUtil.showToast(getString(R.string.login_quick_success));
				DataModule.getInstance().setLoginStatus(true);
				skip(MainTabActivity.class, true);
			} else {
				// 去绑定手机界面
				Bundle bundle = new Bundle();
				bundle.putInt("doctorId", doctorId);
				skipForResult(BindPhoneActivity.class, bundle, RequestCode.BINDMOBILE_REQUEST_CODE);
			}
		}
	}

	@Override
	public void onFailureCallBack(String result, String requestTag) {
		super.onFailureCallBack(result, requestTag);
		// The two checks are separate ifs, so for either tag the server's message text is toasted.
		if (requestTag.endsWith(String.valueOf(30102))) {
			MyUtil.showLog("医生登录失败   " + result);
			ToastUtil.showToast(result);
		}
		if (requestTag.endsWith(String.valueOf(30103))) {
			ToastUtil.showToast(result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 医网签授权登录返回
		if (requestCode == 1000) {
			if (resultCode == 1000) {
				TMSUtil.messageHandle(this, requestCode, resultCode, data, mIOAuthLogin);
			}
			return;
		}
		if (null == data) {
			return;
		}
		Bundle result = data.getBundleExtra("data");
		String phone = StringUtil.StrTrim(result.getString("mobile"));
		switch (requestCode) {
		case RequestCode.REGISTPHONE_REQUEST_CODE:
		case RequestCode.REGISTINFO_REQUEST_CODE:
		case RequestCode.REGISTPHOTO_REQUEST_CODE:
			edit_username.setText(phone);
			edit_password.setText("");
			break;
		// Same handling as the registration codes: the number is refilled and the password
		// blanked.
		case RequestCode.FINDBACKPW_REQUEST_CODE1:
		case RequestCode.FINDBACKPW_REQUEST_CODE2:
			edit_username.setText(phone);
			edit_password.setText("");
			break;
		default:

			break;
		}
	}

	/**
	 * The phone must pass checkPhoneNumber, and the trimmed password needs at least one character.
	 */
	private boolean checkInfo() {
		mobile = edit_username.getText().toString().trim();
		if (!StringUtil.checkPhoneNumber(mobile)) {
			ToastUtil.showToast(getString(R.string.add_patient_true_phone));
			return false;
		}
		password = edit_password.getText().toString().trim();
		if (password.length() < 1) {
			ToastUtil.showToast(getString(R.string.login_input_password));
			return false;
		}
		return true;
	}

	private void requestLogin() {
		LoginRequestBean bean = new LoginRequestBean(mobile, password);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
				bean,
				baseCallBack.getCallBack(30102, LoginResponseBean.class));
	}

	/**
	 * Besides the id and type, the request carries the channel and device UUID from GlobalConfig.
	 */
	private void requestQuickLogin(String openId, int loginType) {
		QuickLoginRequestBean quickRequestBean = new QuickLoginRequestBean(openId, loginType, GlobalConfig.getChannel(),
				GlobalConfig.getUUID(this));
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(quickRequestBean,
						baseCallBack.getCallBack(30103, LoginResponseBean.class));
	}

	// 注销
	private void logOut() {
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

	/**
	 * 腾讯QQ OpenApi Listener
	 */
	private IUiListener BaseIuiListener = new IUiListener() {

		@Override
		public void onCancel() {
			ToastUtil.showToast(getString(R.string.login_canceled));
		}

		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		public void doComplete(JSONObject values) {
			// expires_in is in seconds and becomes an absolute time in ms. For example, "3600"
			// gives now + 3,600,000 ms. A missing value reads as "", is set to "0", and so expires
			// at the current time.
			String strExpires = values.optString("expires_in");
			if ("".equals(strExpires))
				strExpires = "0";
			long expires = System.currentTimeMillis() + Long.parseLong(strExpires) * 1000;
			// The QQ openid, expiry and access token are stored before the quick login is sent.
			LoginDataUtil.getInstance().saveTencentQuickLoginInfo(values.optString("openid"), expires,
					values.optString("access_token"));
			// quickLoginType is 2 here, set when the QQ button was tapped.
			requestQuickLogin(values.optString("openid"), quickLoginType);
		}

		@Override
		public void onError(UiError e) {
			ToastUtil.showToast(e.errorMessage);
		}
	};

	// 医网签授权登录回调
	private IOAuthLogin mIOAuthLogin = new IOAuthLogin() {

		@Override
		public void onSuccess(String productSign) {
			MyUtil.showLog("医网签token", "received");

			// 获取医生基本信息
			new Thread(new UserInfoThread(getBaseContext(), "https://www.yiwangqian.com/am", productSign,
					mIGetUserInfo)).start();

		}

		@Override
		public void onFailure(String errCode) {
			MyUtil.showLog("" + getBaseContext(), errCode);
		}
	};

	// 医网签医生信息获取回调
	private IGetUserInfo mIGetUserInfo = new IGetUserInfo() {

		@Override
		public void onSuccess(final String userInfo) {
			// This callback runs on the worker thread, so the request is posted through
			// runOnUiThread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Gson gson = new Gson();
					MyUtil.showLog("TMSDEMO MAIN", "userInfo:" + userInfo);
					YWQPersonInfo personInfo = gson.fromJson(userInfo, YWQPersonInfo.class);
					MyUtil.showLog("!!!!!!!!!!!!!!!!uniqueId", personInfo.getUniqueId() + "$$$$");
					// The trimmed uniqueId is sent in the openId slot with quickLoginType, which
					// is 3 after the TMS button.
					String uniqueId = StringUtil.StrTrim(personInfo.getUniqueId());
					requestQuickLogin(uniqueId, quickLoginType);
				}
			});

		}

		@Override
		public void onFailure(final String cause) {
			// Failure is only logged; no toast is shown and no quick login is sent.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MyUtil.showLog("医网签医生信息获取失败", "userInfo:" + cause);
				}
			});

		}
	};

}
