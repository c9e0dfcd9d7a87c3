/*
 * Screen for adding a team member, of a type chosen by the caller, by name and mobile number. The
 * caller passes a 'data' bundle with the manage id and member type; the fields can be typed in or
 * filled from SingleContactActivity (request 100, result 101). Submitting builds a
 * DocotorMemberBean and posts it under request code 101114 with forceAdd 1. Success returns the
 * bean to the caller with result 101, and error 11040302 offers a confirm dialog that resends the
 * same bean with forceAdd 2.
 */
package com.fenrobex.pro.module.studio.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.fenrobex.pro.common.bean.ContactBean;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.studio.bean.DocotorMemberBean;
import com.fenrobex.pro.module.studio.request.AddMemberRequest;

/**
 * 管理成员添加界面
 * 
 */
public class AddMenberActivity extends BaseActivity {

	private TextView tv_type;
	private TextView tv_tong;
	private EditText et_name;
	private EditText et_mobile;
	private Button btn_next;
	private TextView tv_delete;
	/**
	 * Set only by the first addMember and reused by the forced resend and by onSuccessCallBack, so
	 * it holds the bean last built from the form.
	 */
	private DocotorMemberBean doctor;
	private int manageId;
	private int doctorsType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_menber);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.team_add));
		setTitleLeft();
	}

	@Override
	public void initView() {
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_tong = (TextView) findViewById(R.id.tv_tong);
		et_name = (EditText) findViewById(R.id.et_name);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
	}

	@Override
	public void initData() {
		// The 'data' bundle extra must be present. Missing keys default to manage 0 and type 4,
		// and any type other than 4 is shown as nurse.
		Bundle bundle = getIntent().getBundleExtra("data");
		manageId = bundle.getInt("manage", 0);
		doctorsType = bundle.getInt("doctorsType", 4);
		tv_type.setText(doctorsType == 4 ? "医生助理" : "护士");
	}

	@Override
	public void setListener() {
		tv_tong.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_tong:
			skipForResult(SingleContactActivity.class, 100);
			break;
		case R.id.btn_next:
			// 提交数据
			String name = et_name.getText().toString();
			String mobile = et_mobile.getText().toString();
			// Only emptiness is checked, name before mobile, so whitespace-only input or any
			// number format is sent as typed.
			if (name.length() <= 0) {
				ToastUtil.showToast("请输入姓名");
			} else if (mobile.length() <= 0) {
				ToastUtil.showToast("请输入手机号");
			} else {
				addMember(name, mobile, 1);
			}
			break;
		case R.id.tv_delete:
			et_mobile.setText("");
			et_name.setText("");
			break;
		}
	}

	/**
	 * 添加成员
	 */
	private void addMember(String name, String mobile, int forceAdd) {
		doctor = new DocotorMemberBean();
		doctor.setName(name);
		doctor.setMobile(mobile);
		doctor.setDoctorsType(doctorsType);
		AddMemberRequest request = new AddMemberRequest(101114,
				GlobalConfig.getDoctorId(), forceAdd, GlobalConfig.getDoctorId(),
				manageId, doctor);
		// The response arrives in onSuccessCallBack or onFailureCallBack, matched there by a tag
		// ending in 101114.
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(request,
				baseCallBack.getCallBack(101114, BaseRespone.class));
	}

	/**
	 * 添加成员
	 */
	private void addMember(DocotorMemberBean doctor, int forceAdd) {
		AddMemberRequest request = new AddMemberRequest(101114,
				GlobalConfig.getDoctorId(), forceAdd, GlobalConfig.getDoctorId(),
				manageId, doctor);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(request,
				baseCallBack.getCallBack(101114, BaseRespone.class));
	}

	@Override
	public <T> void onSuccessCallBack(T resultBundle, String tag) {
		super.onSuccessCallBack(resultBundle, tag);
		// Results are matched by the tag's suffix; the bean that was sent is handed back under
		// 'doctor' inside a 'data' bundle.
		if (tag.endsWith(String.valueOf(101114))) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("doctor", doctor);
			intent.putExtra("data", bundle);
			setResult(101, intent);
			finish();
		}
	}

	@Override
	public void onFailureCallBack(int errorCode, String msg, String tag) {
		if (tag.endsWith(String.valueOf(101114))) {
			// Only this error code offers the forced add; every other failure for this request is
			// shown as a toast, and failures for other tags are ignored.
			if (errorCode == 11040302) {
				DialogUtil
						.confirmDialog(this, msg, getString(R.string.basic_confirm),
								getString(R.string.basic_cancel),
								new DialogUtil.ConfirmDialog() {

									@Override
									public void onOKClick(Bundle data) {
										// 强制添加
										addMember(doctor, 2);
									}

									@Override
									public void onCancleClick() {
									}
								}).show();
			} else {
				ToastUtil.showToast(msg);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Expects the picker to return the contact under 'contact' in a 'bundle' extra, and
		// overwrites both fields with it.
		if (requestCode == 100 && resultCode == 101) {
			Bundle bundle = data.getBundleExtra("bundle");
			ContactBean contactBean = (ContactBean) bundle.getSerializable("contact");
			et_name.setText(contactBean.getName());
			et_mobile.setText(contactBean.getMobile());
		}
	}

}
