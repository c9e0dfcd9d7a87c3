/*
 * Screen that either adds a doctor under the logged-in user or edits an existing doctor's profile,
 * depending on whether a nonzero doctorId arrives in the "data" bundle. In add mode, typing a
 * valid 11-digit number asks the server for a doctor with that mobile, then fills or clears the
 * form from the reply. In edit mode the profile is loaded by id at start. The right title button
 * sends either an update or an add request. Every reply comes back through onSuccessCallBack and
 * is routed by the request code at the end of its UId.
 */
package com.fenrobex.pro.module.home.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.LevelBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ClearEditText;
import com.fenrobex.pro.module.beichen.request.GetBcDoctorByMobileRequestBean;
import com.fenrobex.pro.module.beichen.response.GetBcDoctorByMobileResponseBean;
import com.fenrobex.pro.module.contacts.request.AddDoctorUserInfoRequestBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.request.UpdateUserInfoRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddDoctorActivity extends BaseActivity implements OnClickCallBackListener{
	private EditText et_name;
	private ClearEditText et_phone;
	private EditText et_desc;
	private EditText et_skill;
	private TextView tv_date;
	private TextView tv_level;
	/**
	 * Set only from the 30601 and 30106 replies. While it is null, saving in edit mode does
	 * nothing and the date dialog opens at today.
	 */
	private DoctorBean doctor;
	/**
	 * These location ids are copied from the globally stored doctor in initData, and only
	 * addDoctor uses them.
	 */
	private int currentProvinceId;
	private int currentCityId;
	private int currentAreaId;
	private int currentHospitalId;
	private int currentDepartmentId;
	/**
	 * Starts at 0 and changes only through the level dialog callback, or when a negative value is
	 * replaced by 15 at save time.
	 */
	private int currentLevelId;
	private String levelName;
	/**
	 * 0 keeps add mode; any other value switches to edit mode and is the id the profile is loaded
	 * by.
	 */
	private int doctorId = 0;
	private int sex = 0; //0:男 1:女
	
	public static int type = -1;
	private List<LevelBean> levelList = new ArrayList<LevelBean>();
	/**
	 * Gates the phone lookup so that it runs once per 11-digit entry. It is cleared by the lookup
	 * reply, and set again whenever the length is not 11.
	 */
	private boolean isRequest = true;
	private boolean isMend = false; //true:修改个人信息 false:添加医生
	private boolean isDoctor = false; //此手机号的人是否是医生  true:是 false:不是
	/**
	 * Lets mendInformation tell a level picked in the dialog from the level loaded with the
	 * doctor.
	 */
	private boolean isLevelChosen = false;
	public static final int APPROVE_NO = 0;
	public static final int APPROVE_YES = 1;
	public static final int APPROVE_PASS = 2;
	public static final int APPROVE_CHECK = 3;
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_doctor);
		
		// Views must be found before setListener attaches listeners to them. initData decides add
		// or edit mode and may already start the profile request.
		initTitle();
		initView();
		initData();
		setListener();
	}

	//--------------- 初始化函数-----------------------------------------------------------------------------
	@Override
	public void initTitle() {
		setTitle(getResources().getString(R.string.doctor_add_title));
		setTitleLeft();
	}

	@Override
	public void initView() {
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup); 
		tv_date = (TextView) findViewById(R.id.tv_date);
		et_name  = (EditText) findViewById(R.id.et_name);
		et_desc = (EditText) findViewById(R.id.et_desc);
		et_skill = (EditText) findViewById(R.id.et_skill);
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		tv_level = (TextView) findViewById(R.id.tv_level);
		// Keeps the sex field in step with the checked radio button, including checks made in
		// code.
		radioGroup.setOnCheckedChangeListener(changeListener);
	}
	
	@Override
	public void initData() {
		// If the bundle is absent, doctorId stays 0 and the screen stays in add mode.
		Bundle intent = getIntent().getBundleExtra("data");
		if(intent!=null) {
			doctorId = intent.getInt("doctorId", 0);
		}
		
		levelList.addAll(GlobalConfig.getLevel());
		
		// This local shadows the field. Location ids come from the globally stored doctor, which
		// must be non-null here, not from the doctor being edited.
		DoctorBean doctor = GlobalConfig.getDoctor();
		currentProvinceId = StringUtil.StrTrimInt(doctor.getProvinceId());
		currentCityId = StringUtil.StrTrimInt(doctor.getCityId());
		currentAreaId = StringUtil.StrTrimInt(doctor.getDistrictId());
		currentHospitalId = StringUtil.StrTrimInt(doctor.getHospitalId());
		currentDepartmentId = StringUtil.StrTrimInt(doctor.getDepartmentId());
		
		// Edit mode. The phone watcher returns early whenever isMend is true, so no lookup is made
		// here.
		if(doctorId!=0) { //个人信息
			isRequest = false;
			isMend = true;
			setTitleRight(getResources().getString(R.string.basic_save));
			getDoctor();
		} else { //添加医生
			isMend = false;
			setTitleRight(getResources().getString(R.string.submit));
		}
	}

	@Override
	public void setListener() {
		tv_date.setOnClickListener(this);
		tv_level.setOnClickListener(this);
		et_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field's trimmed text rather than s. For example, deleting the 11th
				// digit sets isRequest back to true, so retyping it sends a new lookup.
				String phone = et_phone.getText().toString().trim();
				if(isMend) { //修改个人信息
					return;
				} if(phone.length()==11){
					if(isRequest) { //长度为11位并请求服务器的情况下
						if(StringUtil.checkPhoneNumber(phone)) {
							verifyPhone(phone);
						} else {
							ToastUtil.showToast(getString(R.string.add_patient_true_phone));
						}
					}
				} else {
					isRequest = true;
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * Copies each non-empty value of the loaded doctor into the form, and leaves fields alone when
	 * the value is empty. The level is shown by name only; currentLevelId is not changed.
	 */
	private void setNameAgeBirthdaySex() { //对手机号码自动匹配进行赋值
		String mobile = StringUtil.StrTrim(doctor.getMobile());
		if(!"".equals(mobile)) {
			et_phone.setText(mobile);
		}
		String name = StringUtil.StrTrim(doctor.getName());
		if(!"".equals(name)) {
			et_name.setText(name);
		}
		String desc = StringUtil.StrTrim(doctor.getExperience());
		if(!"".equals(desc)) {
			et_desc.setText(desc);
		}
		String skill = StringUtil.StrTrim(doctor.getSkill());
		if(!"".equals(skill)) {
			et_skill.setText(skill);
		}
		String birthday = StringUtil.StrTrim(doctor.getBirthday());
		if(birthday.length()>0) {
			tv_date.setText(birthday);
		}
		String level = StringUtil.StrTrim(doctor.getLevel());
		if(!"".equals(level)) {
			levelName = doctor.getLevel();
			tv_level.setText(levelName);
		}
		
		// A null, empty or "null" sex leaves the radio group untouched. "1" checks female and any
		// other value checks male, and changeListener then updates sex.
		String doctorSex = doctor.getSex();
		if(doctorSex==null||"".equals(doctorSex) || "null".equals(doctorSex)) {
			
		} else {
			if("1".equals(doctor.getSex())) {
				RadioButton femaleBtn=(RadioButton)findViewById(R.id.radioFemale);
				femaleBtn.setChecked(true);
			} else {
				RadioButton maleBtn=(RadioButton)findViewById(R.id.radioMale);
				maleBtn.setChecked(true);
			}
		}
	}
	
	/**
	 * Clears every field except the phone. Checking the female button fires changeListener, which
	 * sets sex from that button's label.
	 */
	private void clearText() {
		et_name.setText("");
		et_desc.setText("");
		et_skill.setText("");
		tv_date.setText("");
		tv_level.setText("");
		RadioButton femaleBtn=(RadioButton)findViewById(R.id.radioFemale);
		femaleBtn.setChecked(true);
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first. btn_right is the right title button whose
		// label was set in initData.
		super.onClick(v);
		switch (v.getId()){
			case R.id.btn_right:
				if(isMend) { //修改医生信息
					mendInformation();
				} else { //添加医生
					addDoctor();
				}
				break;
			case R.id.tv_date:
				// The dialog starts at the loaded doctor's birthday, or at today in yyyy-MM-dd
				// form when no doctor has been loaded.
				String birthday = "";
				if(doctor!=null) {
					birthday = doctor.getBirthday();
				} else {
					birthday = TimeUtil.getInstance().getStandardDate("yyyy-MM-dd");
				}
				DialogUtil.creatDateDialog(this, R.color.default_titlebar,
						getResources().getString(R.string.cancle),
						getResources().getString(R.string.confirm), 
						birthday, new OnClickCallBackListener() {
							
					@Override
					public void onClickCallBack(Bundle bundle) {
						int systemTimeYear = Calendar.getInstance().get(Calendar.YEAR);
						// Only years before the current one are accepted. If the current year is
						// N, a date in year N is rejected and one in N-1 is kept.
						if(bundle.getInt("year")<systemTimeYear) {
							tv_date.setText(bundle.get("date")+"");
						} else {
							ToastUtil.showToast(getResources().getString(R.string.doctor_add_time));
						}
					}
				});
				break;
			case R.id.tv_level:
				// The activity passes itself as the listener, so the chosen level arrives in
				// onClickCallBack.
				DialogUtil.showSystemLevelDialog(this, 0, getString(R.string.basic_cancel), getString(R.string.basic_confirm), this,3);
				break;
		}
	}
	
	@Override  
    protected void onDestroy() {  
        super.onDestroy();
        // These are the same four codes used by mendInformation, addDoctor, verifyPhone and
        // getDoctor.
        baseCallBack.onDestroy(30107); //修改医生信息
		baseCallBack.onDestroy(30108); //添加医生
		baseCallBack.onDestroy(30601); //根据手机号查询医生
		baseCallBack.onDestroy(30106); //得到医生信息
    }
	//-------------- 网络请求+处理 ------------------------------------------------------------------------
	@Override
	@SuppressWarnings("unchecked")
	public <T> void onSuccessCallBack(T result, String UId) {
		super.onSuccessCallBack(result, UId);
		// Replies are matched on the UId suffix. Each cast relies on the response class given to
		// getCallBack with the same code.
		if(UId.endsWith(String.valueOf(30107))) { //修改医生信息
			CommonResponseBean mCommonBean = (CommonResponseBean) result;
			// Update and add both return result 101, close the screen and show the server message.
			setResult(101);
			finish();
			ToastUtil.showToast(mCommonBean.getErrMsg());
		} else if(UId.endsWith(String.valueOf(30108))) { //添加医生
			CommonResponseBean mCommonBean = (CommonResponseBean) result;
			setResult(101);
			finish();
			ToastUtil.showToast(mCommonBean.getErrMsg());
		} else if(UId.endsWith(String.valueOf(30601))) { //根据手机号查询医生
			GetBcDoctorByMobileResponseBean mBean = (GetBcDoctorByMobileResponseBean) result;
			// Cleared before filling the form. setNameAgeBirthdaySex writes the mobile back into
			// et_phone, which fires the watcher with 11 digits and would otherwise send the lookup
			// again.
			isRequest = false;
			doctor = mBean.getDoctor();
			if(doctor!=null) {
				isDoctor = true;
				setNameAgeBirthdaySex();
			} else {
				ToastUtil.showToast(getResources().getString(R.string.beichen_not_regist));
				isDoctor = false;
				clearText();
			}
		} else if(UId.endsWith(String.valueOf(30106))) { //得到医生信息
			// If the reply carries no doctor, the form stays empty and doctor stays null, so
			// saving does nothing.
			GetBcDoctorByMobileResponseBean mBean = (GetBcDoctorByMobileResponseBean) result;
			doctor = mBean.getDoctor();
			if(doctor!=null) {
				isDoctor = true;
				setNameAgeBirthdaySex();
			}
		}
	}
	
	@Override
	public void onFailureCallBack(String errorMsg, String UId) {
		super.onFailureCallBack(errorMsg, UId);
		// Failures only show the message and change no flags. A failed lookup leaves isRequest
		// true, so the next change that leaves 11 digits retries.
		ToastUtil.showToast(errorMsg);
	}
	
	//-------------- 网络请求 ------------------------------------------------------------------------
	private void verifyPhone(String phone) { //根据手机号查询医生
		// The same code goes in the request and in the callback so that the reply is routed back
		// to the 30601 branch.
		GetBcDoctorByMobileRequestBean mBean = new GetBcDoctorByMobileRequestBean(30601, phone);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(mBean, baseCallBack.getCallBack(30601, GetBcDoctorByMobileResponseBean.class));
	}
	
	private void getDoctor() { //得到医生的个人资料
		CommonRequestBean mBean = new CommonRequestBean(30106, 0, doctorId);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(mBean, baseCallBack.getCallBack(30106, GetBcDoctorByMobileResponseBean.class));
	}

	private void mendInformation() { //修改医生信息
		if(doctor==null) {
			return;
		}
		// The name must be non-blank. The phone must be more than 8 characters after trimming, so
		// 9 digits pass, and the untrimmed text is what gets stored.
		if(StringUtil.StrTrim(et_name.getText().toString()).length()>0) {
			doctor.setName(et_name.getText().toString());
			if(StringUtil.StrTrim(et_phone.getText().toString()).length()>8){
				doctor.setMobile(et_phone.getText().toString());
				// A negative level id becomes 15. With no level chosen, the loaded level id is
				// kept.
				if(currentLevelId<0) {
					currentLevelId = 15;
					doctor.setLevelId(currentLevelId);
				} else if(isLevelChosen) {
					doctor.setLevelId(currentLevelId);
				}
				String birthday = StringUtil.StrTrim(tv_date.getText().toString());
				if(birthday.length()>0) {
					doctor.setBirthday(birthday);
					// Age is the current year minus the first four characters of the birthday,
					// ignoring month and day. For example, "1980-12-31" saved in 2020 gives 40.
					int systemYear = Calendar.getInstance().get(Calendar.YEAR);
					int setTimeYear = StringUtil.StrTrimInt(birthday.substring(0, 4));
					doctor.setAge(systemYear-setTimeYear);
				}
				String desc = StringUtil.StrTrim(et_desc.getText().toString());
				// An empty description or skill keeps the loaded value, so these fields cannot be
				// cleared from this screen.
				if(desc.length()>0) {
					doctor.setExperience(desc);
				}
				String skill = StringUtil.StrTrim(et_skill.getText().toString());
				if(skill.length()>0) {
					doctor.setSkill(skill);
				}
				// Sex is always overwritten from the radio state, which setNameAgeBirthdaySex set
				// when the profile loaded.
				doctor.setSex(sex+"");
				// doctor must already have been loaded by the 30106 reply; if save is pressed
				// before that reply arrives, nothing is sent.
				UpdateUserInfoRequestBean mBean = new UpdateUserInfoRequestBean(30107, doctor.getId(), 1, doctor);
				RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(mBean, baseCallBack.getCallBack(30107, CommonResponseBean.class));
			} else {
				ToastUtil.showToast(getResources().getString(R.string.doctor_add_phone));
			}
		} else {
			ToastUtil.showToast(getResources().getString(R.string.doctor_add_name));
		}
	}
	
	private void addDoctor() {
		
		// A new bean is built each time. Its location ids come from the globally stored doctor
		// captured in initData.
		DoctorBean bcDoctor = new DoctorBean();
		bcDoctor.setHospitalId(currentHospitalId);
		bcDoctor.setProvinceId(currentProvinceId);
		bcDoctor.setCityId(currentCityId);
		bcDoctor.setDistrictId(currentAreaId);
		bcDoctor.setDepartmentId(currentDepartmentId);
		
		// A negative level id becomes 15. If no level was picked, the starting 0 is sent.
		if(currentLevelId<0) {
			currentLevelId = 15;
			bcDoctor.setLevelId(currentLevelId);
		} else {
			bcDoctor.setLevelId(currentLevelId);
		}

		// Only emptiness is checked here. The 11-digit format is checked only by the watcher,
		// before the lookup.
		String phone = StringUtil.StrTrim(et_phone.getText().toString());
		if(!"".equals(phone)) {
			bcDoctor.setMobile(phone);
		} else {
			ToastUtil.showToast(getResources().getString(R.string.doctor_add_phone));
			return;
		}
		String name = StringUtil.StrTrim(et_name.getText().toString());
		// A name is required unless the lookup found an existing doctor for this mobile.
		if(!isDoctor) {
			if(name.length()>0) {
				bcDoctor.setName(name);
			} else {
				ToastUtil.showToast(getResources().getString(R.string.doctor_add_name));
				return;
			}
		} else {
			if(name.length()>0) {
				bcDoctor.setName(name);
			}
		}
		bcDoctor.setSex(sex+"");
		String birthday = StringUtil.StrTrim(tv_date.getText().toString());
		if(birthday.length()>0) {
			bcDoctor.setBirthday(birthday);
			int systemTimeYear = Calendar.getInstance().get(Calendar.YEAR);
			int setTimeYear = StringUtil.StrTrimInt(birthday.substring(0, 4));
			bcDoctor.setAge(systemTimeYear-setTimeYear);
		}
		// Description and skill are always sent, even when empty.
		bcDoctor.setDesc(et_desc.getText().toString()+"");
		bcDoctor.setSkill(et_skill.getText().toString()+"");
		// The new doctor is attached to the logged-in user as its parent.
		bcDoctor.setParentId(DataModule.getInstance().getLoginedUserId());
		AddDoctorUserInfoRequestBean mBean = new AddDoctorUserInfoRequestBean(30108, bcDoctor);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(mBean, baseCallBack.getCallBack(30108, CommonResponseBean.class));
	}

	RadioGroup.OnCheckedChangeListener changeListener=new RadioGroup.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Sex is chosen by comparing the button's label with the man and woman strings. A
			// label matching neither leaves sex unchanged.
			int newid=group.getCheckedRadioButtonId();
			RadioButton rb=(RadioButton)findViewById(newid);
			
			if(rb.getText().equals(getResources().getString(R.string.man))){
				sex = 0;
			}
			
			if(rb.getText().equals(getResources().getString(R.string.woman))){
				sex = 1;
			}
			
		}
	};


	@Override
	public void onClickCallBack(Bundle mBundle) {
		// A null bundle is ignored. Otherwise the level is marked as chosen, so an edit save sends
		// this id instead of the loaded one.
		if(mBundle!=null){
			currentLevelId = StringUtil.StrTrimInt(mBundle.getInt("levelId"));
			isLevelChosen = true;
			levelName = StringUtil.StrTrim(mBundle.getString("levelName"));
			tv_level.setText(levelName);
		}
	}

}
