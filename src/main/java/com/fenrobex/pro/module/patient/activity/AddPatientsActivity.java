/*
 * Lets a doctor build a list of patient phone numbers, typed in or imported from ContactActivity,
 * tick entries in that list, and send the ticked numbers with a chosen group id in one request
 * (code 100609). A second tab shows the doctor's QR code, fetched at creation by request 101102.
 * listPhone and patientBeans are kept in step: each accepted number is added to both, and deletion
 * removes it from both. Server replies come back through onSuccessCallBack and onFailureCallBack,
 * routed by the request code at the end of the url, and onDestroy releases both codes.
 */
package com.fenrobex.pro.module.patient.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.ContactBean;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.bean.PickersBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PickerScrollView;
import com.fenrobex.pro.module.home.activity.ContactActivity;
import com.fenrobex.pro.module.patient.PatientConfig;
import com.fenrobex.pro.module.patient.adapter.AddPatientAdapter;
import com.fenrobex.pro.module.patient.api.request.DoRecommendRequestBean;
import com.fenrobex.pro.module.patient.bean.DoctorPatientGroupBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.register.response.DoctorResponseBean;

import java.util.ArrayList;

public class AddPatientsActivity extends BaseActivity {
	
	/**
	 * 启动手机通讯录
	 */
	private final int PHONE_BOOK = 1;
	
	/**RadioButton*/
	private RadioButton rbAddPatientTel, rbMyQCode;
	/**button添加*/
	private Button btnAddPatient, btnDeletePatient, btnAddPatientToGroup;
	/** 添加输入框*/
	private EditText edit_phone_number;
	/** 扫码添加*/
	private ImageView ivMyQCode;
	/** 添加输入框*/
	private LinearLayout llInputPatientTel, llAddPatientList, llMyQCode;
	/**手机号码的集合*/
	private ArrayList<String> listPhone = new ArrayList<String>();
	/** 选中的项*/
	private ArrayList<String> selectedPhones = new ArrayList<String>();
	
	private RelativeLayout rlAddPatientTelBottom;
	/** listview*/
	private ListView lvAddPatient;
	private ArrayList<DoctorPatientGroupBean> groups;
	/**
	 * Backing data for the adapter; list positions from item clicks index straight into it.
	 */
	private ArrayList<PatientBean> patientBeans = new ArrayList<PatientBean>();
	/**适配器*/
	private AddPatientAdapter adapter;
	private String pickerContent;
	/**
	 * Group id currently shown in the picker; preset to the first entry when the dialog opens and
	 * updated by onSelect.
	 */
	private int pickerId;
	private ArrayList<PickersBean> pickersBeans;
	private String mobile ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_patients);
		initTitle();
		initView();
		initData();
		setListener();
		// The QR code request starts at once; its reply is handled under code 101102.
		RequestMan();
	};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the callbacks registered under both request codes so replies arriving after the
		// screen closes are not delivered here.
		baseCallBack.onDestroy(100609); // 添加患者
		baseCallBack.onDestroy(101102); //扫码添加
	}
	
	@Override
	public <T> void onSuccessCallBack(T bean, String url) {
		super.onSuccessCallBack(bean, url);
		// The request code is the numeric suffix of the url, so it selects which reply this is.
		if (url.endsWith(String.valueOf(100609))) {
			CommonResponseBean response = (CommonResponseBean) bean;
			if(response != null && !TextUtils.isEmpty(response.getErrMsg())){
				ToastUtil.showToast(response.getErrMsg());
			}
			// After the group request succeeds, the ticked patients are removed from the list,
			// since they have been sent.
			deletePatientTel();
			
		}else if(url.endsWith(String.valueOf(101102))){
			DoctorResponseBean doctorResponseBean = (DoctorResponseBean) bean;
			if(doctorResponseBean != null){
				DoctorBean doctortBean = doctorResponseBean.getDoctor();
				if(doctortBean != null){
					if(!TextUtils.isEmpty(doctortBean.getQrcode())){
						// Only a non-empty qrcode is loaded; the path is turned into a full url
						// first, and default_image is used as the placeholder.
						ImageLoaderUtil.displayKnowledgeImage(WAPI.urlFormatRemote(doctortBean.getQrcode()),ivMyQCode,R.drawable.default_image);
					}
				}
			}
		}
	}
	
	@Override
	public void onFailureCallBack(String error, String url) {
		super.onFailureCallBack(error, url);
		if (url.endsWith(String.valueOf(100609))) {
			ToastUtil.showToast(error);
		}else if(url.endsWith(String.valueOf(101102))){
			
		}
	}
	
	@Override
	public void initTitle() {
		setTitleLeft();
		setTitle(getString(R.string.patient_home_add));
		setTitleRight(getString(R.string.import_contacts)); 
	}
	
	@Override
	public void initView() {
		rbAddPatientTel = (RadioButton) findViewById(R.id.rbAddPatientTel);
		rbMyQCode = (RadioButton) findViewById(R.id.rbMyQCode);
		edit_phone_number = (EditText) findViewById(R.id.edit_phone_number);
		btnAddPatient = (Button) findViewById(R.id.btnAddPatient);
		//----通过手机号码添加----
		llInputPatientTel = (LinearLayout) findViewById(R.id.llInputPatientTel);
		rlAddPatientTelBottom = (RelativeLayout) findViewById(R.id.rlAddPatientTelBottom);
		llAddPatientList = (LinearLayout) findViewById(R.id.llAddPatientList);
		lvAddPatient = (ListView) findViewById(R.id.lvAddPatient);
		btnDeletePatient = (Button) findViewById(R.id.btnDeletePatient);
		btnAddPatientToGroup = (Button) findViewById(R.id.btnAddPatientToGroup);
		//----扫码添加----
		llMyQCode = (LinearLayout) findViewById(R.id.llMyQCode);
		ivMyQCode = (ImageView) findViewById(R.id.ivMyQCode);
		// Checked before setListener runs, so showImportTelView is not called here and the first
		// visibility of the phone section comes from the layout.
		rbAddPatientTel.setChecked(true);
	}
	
	@Override
	public void initData() {
		Bundle args = getIntent().getBundleExtra("data");
		if (args != null) {
			groups = (ArrayList<DoctorPatientGroupBean>) args.getSerializable("KEY_PATIENT_GROUP");
		}
		if(groups == null){
			groups = new ArrayList<DoctorPatientGroupBean>();
		}
		// The no-group entry is appended after any groups passed in, so the list is never empty
		// afterwards. Example: passed groups A and B give picker entries A, B, then the no-group
		// entry.
		groups.add(new DoctorPatientGroupBean(Integer.valueOf(PatientConfig.GroupConfig.NONE_GROUP.getType()), PatientConfig.GroupConfig.NONE_GROUP.getName()));
	}

	
	@Override
	public void setListener() {
		rbAddPatientTel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					showImportTelView();
				}else {
					// Unchecking hides the whole phone section, including the input row.
					rlAddPatientTelBottom.setVisibility(View.GONE);
					llAddPatientList.setVisibility(View.GONE);
					llInputPatientTel.setVisibility(View.GONE);
				}
			}
		});
		rbMyQCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					llMyQCode.setVisibility(View.VISIBLE);
				}else {
					llMyQCode.setVisibility(View.GONE);
				}
			}
		});
		lvAddPatient.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's ViewHolder is taken from the view tag. The checkbox is toggled, and
				// its new state is mirrored into the adapter's isSelected map and its
				// selected-item array, both keyed by list position.
				AddPatientAdapter.ViewHolder vHolder = (AddPatientAdapter.ViewHolder) view.getTag();
				vHolder.cbCheckPatient.toggle();// 反向选择
				adapter.getIsSelected().put(position, vHolder.cbCheckPatient.isChecked());
				
				if (vHolder.cbCheckPatient.isChecked() == true) {
					adapter.getSelectedItemSparseArray().put(position, patientBeans.get(position));
				} else {
					adapter.getSelectedItemSparseArray().delete(position);
				}
			}
		});
		btnAddPatient.setOnClickListener(this);
		btnDeletePatient.setOnClickListener(this);
		btnAddPatientToGroup.setOnClickListener(this);
	}
	
	private void showImportTelView(){
		llInputPatientTel.setVisibility(View.VISIBLE);
		// The list is shown as soon as one number exists; otherwise the bottom panel takes its
		// place.
		if(listPhone.size()>0){
			llAddPatientList.setVisibility(View.VISIBLE);
			rlAddPatientTelBottom.setVisibility(View.GONE);
		}else {
			llAddPatientList.setVisibility(View.GONE);
			rlAddPatientTelBottom.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:// 导入通讯录
			Intent intents = new Intent(this, ContactActivity.class);
			intents.putExtra("isAdd", 1);
			startActivityForResult(intents, PHONE_BOOK);
			break;
		case R.id.btnAddPatient:
			// The text is trimmed twice, by String.trim and then by StringUtil.StrTrim, before
			// checkPhoneNumber validates it.
			mobile = StringUtil.StrTrim(edit_phone_number.getText()
					.toString().trim());
			if (!StringUtil.checkPhoneNumber(mobile)) {
				ToastUtil.showToast(getString(R.string.check_login_phone));
				return;

			}
			// A number already in listPhone is refused with a toast, which keeps both lists free
			// of duplicates.
			if (listPhone.contains(mobile)) {
				ToastUtil.showToast(getString(R.string.check_recommend_phone_exist));
				return;
			}
			listPhone.add(mobile);
			PatientBean patientBean = new PatientBean();
			patientBean.setMobile(mobile);
			patientBeans.add(patientBean);
			refreshPatientList();
			break;
		case R.id.btnDeletePatient:// 删除添加的人
			deletePatientTel();
			break;
		case R.id.btnAddPatientToGroup:// 添加到组
			if(groups == null || groups.size() <= 0 ){
				return;
			}
			showGroups();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The adapter is created on the first added number; setData then runs on every call so the
	 * ListView shows the current patientBeans.
	 */
	private void refreshPatientList (){
		showImportTelView();
		if (adapter == null) {
			adapter = new AddPatientAdapter(this, false);
			adapter.setData(patientBeans, null);
			lvAddPatient.setAdapter(adapter);
		}
		adapter.setData(patientBeans, null);
	}
	
	private void deletePatientTel (){
		// Each ticked bean is removed from patientBeans, and its mobile is removed from listPhone,
		// so the two lists stay parallel.
		ArrayList<PatientBean> selecPatientBeans = adapter.getSelectedItemList();
		if(selecPatientBeans != null && selecPatientBeans.size()>0){
			for (PatientBean patientBean : selecPatientBeans) {
				patientBeans.remove(patientBean);
				listPhone.remove(patientBean.getMobile());
			}
			refreshPatientList();
			showImportTelView();
			// Clears the ticked-state map so no positions stay marked after the rows shift.
			adapter.isSelected.clear();
			// When the last number is gone, both lists are emptied together.
			if(listPhone.size()==0){
				listPhone.clear();
				patientBeans.clear();
			}
		}
	}
	
	/**
	 * 显示分组
	 */
	private void showGroups() {
		selectedPhones = adapter.getSelectedText();
		// With nothing ticked, only a toast is shown and no dialog opens.
		if(selectedPhones!=null && selectedPhones.size()>0){
		final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
		View pickerLayout = LayoutInflater.from(this).inflate(
				R.layout.dialog_group_picker, null);

		PickerScrollView pickerScrollView = (PickerScrollView) pickerLayout
				.findViewById(R.id.pickerGroup);
		TextView tvConfirm = (TextView) pickerLayout
				.findViewById(R.id.tvConfirm);
		pickersBeans = new ArrayList<PickersBean>();
		// One picker entry per group, with its name and id, in the same order as groups, so index
		// 0 is the first group.
		for (int i = 0; i < groups.size(); i++) {
			DoctorPatientGroupBean groupBean = groups.get(i);
			PickersBean pickersBean = new PickersBean(groupBean.getGroupName(),
					groupBean.getId());
			pickersBeans.add(pickersBean);
		}

		pickerScrollView.setOnSelectListener(new PickerScrollView.onSelectListener() {
			@Override
			public void onSelect(PickersBean pickers) {
				pickerContent = pickers.getShowConetnt();
				pickerId = pickers.getShowId();
			}
		});

		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends whatever pickerId holds, which is the first group's id unless the user
				// scrolled the picker.
				addPatientToGroup(pickerId);
				dialog.dismiss();
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				pickerContent = "";
			}
		});

		// Preselects index 0 so that confirming without scrolling still has a valid group id.
		pickerContent = pickersBeans.get(0).getShowConetnt();
		pickerId = pickersBeans.get(0).getShowId();
		pickerScrollView.setData(pickersBeans);
		pickerScrollView.setSelected(0);
		// Shown at the bottom of the screen; -1 is the MATCH_PARENT width value and the height
		// wraps the content.
		DialogUtil.showDialog(dialog, pickerLayout, Gravity.BOTTOM, true, -1,
				WindowManager.LayoutParams.WRAP_CONTENT);
		}else {
			ToastUtil.showToast(getString(R.string.patient_group_add_no_patient));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result other than cancel is processed; the contacts list is read from the "data"
		// bundle inside the "data" extra.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == PHONE_BOOK) {
				Bundle bundle = intent.getBundleExtra("data");
				ArrayList<ContactBean> contactBeans = (ArrayList<ContactBean>) bundle.getSerializable("data");
				if (contactBeans != null && contactBeans.size() > 0) {
					for (int i = 0; i < contactBeans.size(); i++) {
						// Each contact is handled on its own: a number already listed gives a
						// toast and is skipped, and the loop goes on with the rest.
						if (listPhone.contains(contactBeans.get(i).getMobile())) {
							ToastUtil.showToast(getString(R.string.check_recommend_phone_alreadyin));
						} else {
							// The number is added before validation and removed again if it fails,
							// so an invalid number never stays in listPhone.
							listPhone.add(contactBeans.get(i).getMobile());
							if (!StringUtil.checkPhoneNumber(contactBeans.get(i).getMobile())) {
								listPhone.remove(contactBeans.get(i).getMobile());
								ToastUtil.showToast(getString(R.string.bound_toast_phonenumber_true));
								continue;
							}
							PatientBean patientBean = new PatientBean();
							patientBean.setMobile(contactBeans.get(i).getMobile());
							patientBean.setName(contactBeans.get(i).getName());
							patientBeans.add(patientBean);
							// The list is refreshed after each accepted contact.
							refreshPatientList();
						}
					}
				}
			
			}
		}
	}
	/**
	 * 添加患者至分组
	 * @param groupId : 分组ID
	 */
	private void addPatientToGroup(int groupId) {
		// Code 100609 ties this request to the success and failure branches above; the ticked
		// numbers go as selectedPhones together with the doctor id.
		DoRecommendRequestBean requestBean = new DoRecommendRequestBean(
				100609, GlobalConfig.getDoctorId(), 0, 2, groupId, selectedPhones);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(requestBean,
				baseCallBack.getCallBack(100609, CommonResponseBean.class));
	}
	
	private void RequestMan(){
		// Asks for the doctor's record under code 101102 so the success branch can show its QR
		// code.
		CommonRequestBean mybean = new CommonRequestBean(101102, 0, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(mybean, baseCallBack.getCallBack(101102, DoctorResponseBean.class));
	}
}
