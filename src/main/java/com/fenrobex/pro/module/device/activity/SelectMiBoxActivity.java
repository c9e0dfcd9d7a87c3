/*
 * Entry screen for MioBox binding: tapping the device image checks the stored user type, and for
 * type 0 asks the server for the doctor's binding state (10504). If the reply has an empty serial,
 * the binding screen opens; otherwise the success screen opens with that serial.
 */
package com.fenrobex.pro.module.device.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.device.request.MioBoxBindingStateRequestBean;
import com.fenrobex.pro.module.device.response.MioBoxBindingStateResponseBean;

/**
 * MioBox绑定入口界面
 */
public class SelectMiBoxActivity extends BaseActivity {

	private ImageView  device_layout_mibox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mydevice);

		initTitle();
		initView();
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.mine_device));
		setTitleLeft();
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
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
		// The click listener is attached here, which leaves setListener with nothing to do.
		device_layout_mibox = (ImageView)findViewById(R.id.device_layout_mibox);
		device_layout_mibox.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.device_layout_mibox:// MioBox绑定
			getMiOBoxState();
			break;
		}
	}

	private void getMiOBoxState() {
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		SharedPreferences sharedPreferences_type = getSharedPreferences("USER_TYPE", MODE_PRIVATE);//读取
		// A missing key reads as 0, so a user with no stored type is allowed to bind; any other
		// value only shows a toast and sends no request.
		int userType = sharedPreferences_type.getInt("userType", 0);
		if (userType == 0) {
			MioBoxBindingStateRequestBean request = new MioBoxBindingStateRequestBean(
					10504, 0,
					GlobalConfig.getDoctorId(), 2, 0);
			RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
					baseCallBack.getCallBack(10504,
							MioBoxBindingStateResponseBean.class));
		} else {
			ToastUtil.showToast("科室账号暂不提供绑定服务");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the one callback code this screen registers.
		baseCallBack.onDestroy(10504);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T response, String requestCode) {
		super.onSuccessCallBack(response, requestCode);
		if (requestCode.endsWith(String.valueOf(10504))) {
			MioBoxBindingStateResponseBean bean = (MioBoxBindingStateResponseBean) response;
			String boxSn = StringUtil.StrTrim(bean.getBoxSn());
			// After StrTrim, an empty serial means nothing is bound, so the user goes to the
			// binding screen.
			if ("".equals(boxSn)) {
				skip(MyBoxActivity.class, false);
			} else {
				Bundle b = new Bundle();
				b.putString("boxSn", boxSn);
				skip(MiOBoxBindingSuccessActivity.class, b, false);
			}
		}
	}

	@Override
	public void onFailureCallBack(String msg, String requestCode) {
		super.onFailureCallBack(msg, requestCode);
		if (requestCode.endsWith(String
				.valueOf(10504))) {
		}
	}

}
