/*
 * Lets the user name a new patient group and sends it with request 120806 after checking the name
 * against existing groups. The existing groups arrive as a serialized list under
 * KEY_GROUP_MANAGER_DATA in the arguments. initData reads that list and sets the labels of four
 * option rows that share one row layout. Pressing save trims the name, rejects a blank or
 * duplicate name, and otherwise calls createGroup. On success the field is emptied and
 * TYPE_CREATE_GROUP is posted on the EventBus, which PatientGroupFragment listens for to reload
 * its list.
 */
package com.fenrobex.pro.module.patient.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.CheckUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.patient.api.request.UpdateGroupRequestBean;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PatientGroupAddFragment extends BaseFragment {

	private View convertView;
	private EditText etxAddGroupName;
	private LinearLayout layoutGroupReminder;
	private LinearLayout layoutGroupArticle;
	private LinearLayout layoutGroupSheet;
	private LinearLayout layoutGroupFollowUp;
	private CheckBox cbGroupReminder;
	private CheckBox cbGroupArticle;
	private CheckBox cbGroupSheet;
	private CheckBox cbGroupFollowUp;
	private TextView tvGroupReminder;
	private TextView tvGroupArticle;
	private TextView tvGroupSheet;
	private TextView tvGroupFollowUp;

	private Button btnSave;
	/**
	 * Groups already present, used only to refuse a duplicate name; it stays empty when no
	 * arguments were given.
	 */
	private ArrayList<DoctorPatientGroupBean> dataList = new ArrayList<>();

	public PatientGroupAddFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreations, so a reused view must first leave its
		// old parent: Android allows one parent per view and throws IllegalStateException if it is
		// added again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_patient_group_add, null);
		}
		ViewGroup parent = (ViewGroup) convertView.getParent();
		if (parent != null) {
			parent.removeView(convertView);
		}
		return convertView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		//分组名称
		etxAddGroupName = (EditText) convertView.findViewById(R.id.etxAddGroupName);
		//复查提醒
		layoutGroupReminder = (LinearLayout) convertView.findViewById(R.id.layoutGroupReminder);
		// Each option row includes the same layout, so its CheckBox and label are looked up inside
		// that row; in convertView the ids repeat.
		cbGroupReminder = (CheckBox) layoutGroupReminder.findViewById(R.id.checkbox_patient_group);
		tvGroupReminder = (TextView) layoutGroupReminder.findViewById(R.id.tv_patient_group_name);
		//推送文章
		layoutGroupArticle = (LinearLayout) convertView.findViewById(R.id.layoutGroupArticle);
		cbGroupArticle = (CheckBox) layoutGroupArticle.findViewById(R.id.checkbox_patient_group);
		tvGroupArticle = (TextView) layoutGroupArticle.findViewById(R.id.tv_patient_group_name);
		//推送日志
		layoutGroupSheet = (LinearLayout) convertView.findViewById(R.id.layoutGroupSheet);
		cbGroupSheet = (CheckBox) layoutGroupSheet.findViewById(R.id.checkbox_patient_group);
		tvGroupSheet = (TextView) layoutGroupSheet.findViewById(R.id.tv_patient_group_name);
		//推送随访表
		layoutGroupFollowUp = (LinearLayout) convertView.findViewById(R.id.layoutGroupFollowUp);
		cbGroupFollowUp = (CheckBox) layoutGroupFollowUp.findViewById(R.id.checkbox_patient_group);
		tvGroupFollowUp = (TextView) layoutGroupFollowUp.findViewById(R.id.tv_patient_group_name);

		btnSave = (Button) convertView.findViewById(R.id.btnSave);

	}

	@Override
	public void initData() {
		if (getArguments()!=null){
			// The argument list replaces the empty default; it is read only here.
			dataList = (ArrayList<DoctorPatientGroupBean>) getArguments().getSerializable("KEY_GROUP_MANAGER_DATA");
		}
		tvGroupReminder.setText(getString(R.string.patient_add_group_reminder));
		tvGroupArticle.setText(getString(R.string.send_group_article));
		tvGroupSheet.setText(getString(R.string.send_group_sheet));
		tvGroupFollowUp.setText(getString(R.string.send_group_followup));
	}

	@Override
	public void setListener() {
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnSave:
			// A blank or all-space name does nothing and shows no message; both the comparison and
			// the request use the trimmed text.
			if (!TextUtils.isEmpty(etxAddGroupName.getText().toString().trim())) {
			    if (!CheckUtil.isEmpty(dataList)){
                    for (DoctorPatientGroupBean b : dataList) {
                        // Names must match exactly, case included. Example: input ' Follow ' trims
                        // to 'Follow' and is refused if dataList holds a group named 'Follow'; the
                        // return leaves onClick without a request.
                        if (etxAddGroupName.getText().toString().trim().equals(b.getGroupName())) {//分组已存在
                            ToastUtil.showToast(getString(R.string.patient_add_group_name_exist));
                            return;
                        }
                    }
                }
				createGroup();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public <T> void onSuccessCallBack(T response, String requestTag) {
		super.onSuccessCallBack(response, requestTag);
		// Only the create request 120806 is handled here.
		if (requestTag.endsWith(String.valueOf(120806))) {
			ToastUtil.showToast(getString(R.string.apply_add_true));
			// With the field emptied, a second press of save sends nothing until a new name is
			// typed.
			etxAddGroupName.setText("");
			//发送通知，告知患者分组管理改变
			EventBus.getDefault().post(new BaseEvent(BaseEventType.TYPE_CREATE_GROUP));
		}
	}

	@Override
	public void onFailureCallBack(String message, String requestTag) {
		// Failures get only BaseFragment's handling; no toast is shown here.
		super.onFailureCallBack(message, requestTag);
	}

	//创建分组
	private void createGroup() {
		// The new group is sent with id 0, the doctor id from GlobalConfig and the trimmed name,
		// under request code 120806.
		DoctorPatientGroupBean patientPatientback = new DoctorPatientGroupBean();
		patientPatientback.setId(0);
		patientPatientback.setDoctorId(GlobalConfig.getDoctorId());
		patientPatientback.setGroupName(etxAddGroupName.getText().toString().trim());

		UpdateGroupRequestBean uar = new UpdateGroupRequestBean(120806, patientPatientback);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(uar, baseCallBack.getCallBack(120806, CommonResponseBean.class));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Request code 120806 is handed to baseCallBack.onDestroy when the fragment is destroyed.
		baseCallBack.onDestroy(120806);
	}

}
