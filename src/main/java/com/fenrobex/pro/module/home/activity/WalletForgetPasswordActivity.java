/*
 * Sets a new six-character wallet password after the phone check, using the verification code
 * passed in by the previous screen under the "verify" key of the "data" bundle. On confirm, both
 * entries are trimmed and checked, then sent with the stored mobile number and the device UUID as
 * request 30413. The reply's message is shown and the screen closes.
 */
package com.fenrobex.pro.module.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.home.request.UpdateWithDrawPwdRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

/**
 * 钱包设置新改支付密码界面
 * 
 */
public class WalletForgetPasswordActivity extends BaseActivity {

	private EditText et_password1; // 密码
	private EditText et_password2; // 再次输入密码
	private Button btn_confirm; // 确定
	/**
	 * Null if the screen is started without the data bundle.
	 */
	private String verify; // 验证码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wallet_password);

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
		et_password1 = (EditText) findViewById(R.id.et_password1);
		et_password2 = (EditText) findViewById(R.id.et_password2);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			verify = bundle.getString("verify");
		}
	}

	@Override
	public void setListener() {
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_confirm:
			mendPassword();
			break;

		default:
			break;
		}
	}

	private void mendPassword() {

		String password = StringUtil.StrTrim(et_password1.getText());
		String confirmPassword = StringUtil.StrTrim(et_password2.getText());

		// Both entries must be exactly six characters after trimming: "12345" stops here, while
		// "123456" against "123465" passes both length checks and stops at the equality test.
		if (password.length() != 6) {
			ToastUtil.showToast("密码位数不对");
			return;
		}

		if (confirmPassword.length() != 6) {
			ToastUtil.showToast("再次输入的密码位数不对");
			return;
		}

		if (!password.equals(confirmPassword)) {
			ToastUtil.showToast(getString(R.string.regist_password_different));
			return;
		}

		// Both strings are equal at this point, so sending confirmPassword sends the same value as
		// password.
		final UpdateWithDrawPwdRequestBean requestBean=new UpdateWithDrawPwdRequestBean(30413,GlobalConfig.getMobile(),verify,confirmPassword,GlobalConfig.getUUID(this));
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,baseCallBack.getCallBack(30413, CommonResponseBean.class));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(30413);
	}
	
	@Override
	public <T> void onSuccessCallBack(T response, String wCancelTag) {
		super.onSuccessCallBack(response, wCancelTag);
		if (wCancelTag.endsWith(String.valueOf(30413))) {
			CommonResponseBean res=(CommonResponseBean) response;
			ToastUtil.showToast(res.getErrMsg());
			// The screen closes on any reply routed to success and shows whatever message the
			// server returned.
			finish();		
		}
	}

}
