/*
 * Shows and edits a doctor's verification profile, then either submits it or moves on to the
 * consult settings screen. The profile covers the certificate and permit photos, name, age,
 * birthday, sex, region, hospital, department and level. onCreate loads the doctor from
 * GlobalConfig and runs initView, initData (which fills the form and locks fields by verification
 * status) and setListener in that order, then registers with EventBus. Picker dialogs report back
 * through onClickCallBack with a type code. Each network request is keyed by a numeric code that
 * onSuccessCallBack matches against the end of rCode and onDestroy releases. Photo picks flow
 * through onActivityResult into requestUpload, and the static type field decides whether the
 * uploaded URL becomes the certificate or the permit.
 */
package com.fenrobex.pro.module.mine.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.DepartmentBean;
import com.fenrobex.pro.common.bean.DistrictBean;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.HospitalBean;
import com.fenrobex.pro.common.bean.LevelBean;
import com.fenrobex.pro.common.constant.PubConst;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.FileUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.ImageUtil;
import com.fenrobex.pro.common.pub.MD5Util;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.pub.api.request.AddDepartmentRequestBean;
import com.fenrobex.pro.module.pub.api.request.UpdateUserInfoRequestBean;
import com.fenrobex.pro.module.pub.api.request.UploadRequestBean;
import com.fenrobex.pro.module.pub.api.response.AddDepartmentResponseBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.pub.api.response.UploadResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.register.request.GetDepartmentRequestBean;
import com.fenrobex.pro.module.register.response.GetDepartmentResponseBean;
import com.fenrobex.pro.module.studio.activity.AgreementActivity;
import com.fenrobex.pro.module.studio.activity.ImgTextConsultSettingActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickCallBackListener so it can pass itself to the DialogUtil pickers, whose
 * results arrive in onClickCallBack.
 */
public class ApproveActivity extends BaseActivity implements OnClickCallBackListener {
	/**
	 * Values compared against doctor.getIsverify(). APPROVE_CHECK and APPROVE_NEW_CHECK share one
	 * display in setShenHe, and only APPROVE_NO leaves the text fields editable in initData.
	 */
	public static final int APPROVE_NO = 0; // 未认证 可以去认证
	public static final int APPROVE_YES = 1; // 已认证
	public static final int APPROVE_PASS = 2; // 已认证，未过
	public static final int APPROVE_CHECK = 3; // 已认证，审核中
	public static final int APPROVE_SUCCESS = 4; // 签署协议
	public static final int APPROVE_NEW_CHECK = 5;
	/**
	 * Upload target: 2 for the certificate, 3 for the permit. It is set on each image tap and read
	 * later by requestUpload and by the 10106 branch of onSuccessCallBack. It is -1 until the
	 * first tap, and because it is static its value outlives this instance.
	 */
	public static int type = -1;
	/**
	 * Read from the launching intent in initData. When true, the next button opens the consult
	 * settings screen instead of submitting the form.
	 */
	private boolean isAlreadyAuth;
	/**
	 * Fetched from GlobalConfig in onCreate, changed by mendInformation and by upload results, and
	 * saved through DataModule on success.
	 */
	private DoctorBean doctor;
	private ImageView img_shenhe, img_certificate, img_permits;
	private TextView tv_shenhe, tv_toast_permission, tv_date, tv_dis, tv_hospital, tv_department, tv_level, tv_agree_msg, tv_next;
	private EditText et_name, et_experience, et_skill, et_age;
	private CheckBox checkbox_agree;
	/**
	 * 0 for male, 1 for female; set by changeListener and sent as a string in mendInformation.
	 */
	private int sex = 0;
	private LinearLayout ll_agree;
	/**
	 * Camera output file, kept across activity recreation through onSaveInstanceState and
	 * onCreate.
	 */
	private File tempFile;
	/**
	 * Last picked or captured image after resizing; requestUpload sends it and the upload success
	 * branch displays it.
	 */
	private Bitmap bitmap = null;
	private List<DistrictBean> disList = new ArrayList<>();
	private List<LevelBean> levelList = new ArrayList<>();
	private String leveName;
	Dialog loadingDialog = null;
	int imgWith, imgHeight;
	/**
	 * Selection state is held as strings, with "" meaning none chosen, and mendInformation parses
	 * the non-empty ones with Integer.parseInt. Choosing a region clears the hospital and
	 * department, and choosing a hospital clears the department.
	 */
	private String currentProvinceId;// 选中的
	private String currentCityId;
	private String currentAreaId;
	private String currentHospitalId;
	private String currentDepartmentId;
	private String currentLevelId;
	private String provinceName;
	private String cityName;
	private String areaName;
	ArrayList<HospitalBean> listHospital = new ArrayList<>();
	String sAddress = "";
	String sHospital = "";
	private String departName;
	private String hospiName;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores tempFile so that the camera result in onActivityResult can still find the photo
		// if the activity was recreated while the camera was open.
		super.onSaveInstanceState(outState);
		outState.putSerializable("tempFile", tempFile);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approve);
		// Restored before any init step so that a pending camera result has its target file.
		if (savedInstanceState != null) {
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
		}
		// doctor must be non-null here, because toString and every later init step dereference it.
		doctor = GlobalConfig.getDoctor();
		MyUtil.showLog("doctor", doctor.toString());
		initTitle();
		initView();
		initData();
		setListener();
		// Registered last and unregistered in onDestroy; it receives the close event handled in
		// onEventMainThread.
		EventBus.getDefault().register(this);
	}

	@Override
	public void initTitle() {
		setTitle(getResources().getString(R.string.approve_title));
		setTitleLeft();
	}

	@Override
	public void initView() {
		RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.radioGroup);
		tv_shenhe = (TextView) findViewById(R.id.tv_shenhe);
		tv_toast_permission = (TextView) findViewById(R.id.tv_toast_permission);
		img_shenhe = (ImageView) findViewById(R.id.img_shenhe);
		img_certificate = (ImageView) findViewById(R.id.img_certificate);
		// Runs after each layout pass and records the certificate image's measured size in imgWith
		// and imgHeight.
		img_certificate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// 获取控件大小监听
			@Override
			public void onGlobalLayout() {
				imgWith = img_certificate.getWidth();
				imgHeight = img_certificate.getHeight();
			}
		});
		img_permits = (ImageView) findViewById(R.id.img_permits);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_dis = (TextView) findViewById(R.id.tv_dis);
		tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_level = (TextView) findViewById(R.id.tv_level);
		et_name = (EditText) findViewById(R.id.et_name);
		et_age = (EditText) findViewById(R.id.et_age);
		et_experience = (EditText) findViewById(R.id.et_desc);
		et_skill = (EditText) findViewById(R.id.et_skill);
		rb1 = (RadioButton) this.findViewById(R.id.radioMale);
		rb2 = (RadioButton) this.findViewById(R.id.radioFemale);
		radioGroup.setOnCheckedChangeListener(changeListener);
		checkbox_agree = (CheckBox) findViewById(R.id.checkbox_agree);
		tv_agree_msg = (TextView) findViewById(R.id.tv_agree_msg);
		tv_next = (TextView) findViewById(R.id.tv_next);
		ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
		// 设置文字内容
		SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.studio_home_agree_msg));
		// 设置部分文字的前景色为红色
		style.setSpan(new ForegroundColorSpan(Color.RED), 2, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The span covers indices 2 up to but not including 11, so nine characters of the
		// agreement text appear red. A string shorter than 11 characters would make setSpan throw.
		tv_agree_msg.setText(style);
	}

	@Override
	public void initData() {
		// The boolean is read from key "data" inside the bundle stored under extra "data". With no
		// bundle, isAlreadyAuth stays false and the next button submits the form.
		Bundle bundle = getIntent().getBundleExtra("data");
		if (null != bundle) {
			isAlreadyAuth = bundle.getBoolean("data", false);
		}
		// Only the text fields and sex buttons are disabled here. The picker fields stay
		// clickable, and onClick blocks them only for APPROVE_YES.
		if (doctor.getIsverify() != APPROVE_NO) {
			// 非未认证状态 不能编辑
			et_name.setEnabled(false);
			et_age.setEnabled(false);
			et_experience.setEnabled(false);
			et_skill.setEnabled(false);
			rb1.setEnabled(false);
			rb2.setEnabled(false);
		}
		// 未认证或已认证则显示
		if (doctor.getIsverify() == APPROVE_NO || doctor.getIsverify() == APPROVE_YES) {
			ll_agree.setVisibility(View.VISIBLE);
			tv_next.setVisibility(View.VISIBLE);
		} else {
			ll_agree.setVisibility(View.GONE);
			tv_next.setVisibility(View.GONE);
		}
		tv_dis.setGravity(Gravity.RIGHT);
		tv_hospital.setGravity(Gravity.RIGHT);
		DataModule.getInstance();
		// Copies the cached district and level lists when present; null leaves the lists empty.
		if (null != GlobalConfig.getDistrict()) {
			disList.addAll(GlobalConfig.getDistrict());
		}
		if (null != GlobalConfig.getLevel()) {
			levelList.addAll(GlobalConfig.getLevel());
		}
		// Shows the status first, then the images and fields. setArea runs last and also loads the
		// current ids that the pickers and mendInformation depend on.
		setShenHe();
		setImageCtiAndPerm();
		setNameAgeBirthdaySexHospital();
		setArea();
	}

	RadioButton rb1;
	RadioButton rb2;

	@Override
	public void setListener() {
		img_certificate.setOnClickListener(this);
		img_permits.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		tv_dis.setOnClickListener(this);
		tv_hospital.setOnClickListener(this);
		tv_department.setOnClickListener(this);
		tv_level.setOnClickListener(this);
		tv_agree_msg.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	/**
	 * All six current ids are loaded from the doctor before the early return. So the hospital,
	 * department and level ids are set even when no province is stored.
	 */
	private void setArea() {
		StringBuffer sbArea = new StringBuffer();
		currentProvinceId = StringUtil.StrTrim(doctor.getProvinceId());
		currentCityId = StringUtil.StrTrim(doctor.getCityId());
		currentAreaId = StringUtil.StrTrim(doctor.getDistrictId());
		currentHospitalId = StringUtil.StrTrim(doctor.getHospitalId());
		currentDepartmentId = StringUtil.StrTrim(doctor.getDepartmentId());
		currentLevelId = StringUtil.StrTrim(doctor.getLevelId());
		
		MyUtil.showLog("shengshiqu", StringUtil.StrTrim(doctor.getProvinceName()) + " " + StringUtil.StrTrim(doctor.getCityName()) + " "
				+ StringUtil.StrTrim(doctor.getDistrictName()));
		// 省市区回显
		if ("".equals(currentProvinceId)) {
			MyUtil.showLog("shengshiqu1", currentProvinceId + " " + currentCityId + " " + currentAreaId);
			return;
		}
		// The names are joined with no separator: a province, city and district of "A", "B" and
		// "C" display as "ABC".
		provinceName = StringUtil.StrTrim(doctor.getProvinceName());
		cityName = StringUtil.StrTrim(doctor.getCityName());
		areaName = StringUtil.StrTrim(doctor.getDistrictName());
		sbArea.append(provinceName);
		sbArea.append(cityName);
		sbArea.append(areaName);
		tv_dis.setText(sbArea.toString());

	}

	/**
	 * Fills the form from the doctor. The hospital, department and level views get new text only
	 * when the stored value is non-empty; otherwise they keep their existing text.
	 */
	private void setNameAgeBirthdaySexHospital() {
		et_name.setText(StringUtil.StrTrim(doctor.getName()));
		et_experience.setText(StringUtil.StrTrim(doctor.getExperience()));
		et_skill.setText(StringUtil.StrTrim(doctor.getSkill()));
		et_age.setText(StringUtil.StrTrim(doctor.getAge()));
		tv_date.setText(StringUtil.StrTrim(doctor.getBirthday()));
		hospiName = StringUtil.StrTrim(doctor.getHospital());
		departName = StringUtil.StrTrim(doctor.getDepartment());
		leveName=StringUtil.StrTrim(doctor.getLevel());
		
		if(!"".equals(hospiName)){
			tv_hospital.setText(hospiName);
		}
		if(!"".equals(departName)){
			tv_department.setText(departName);
		}
		if(!"".equals(leveName)){
			tv_level.setText(leveName);
		}
		
		
		// A stored sex of 1 checks the female button, and any other value checks male. Checking a
		// button also fires changeListener, which was attached in initView and sets sex to match.
		if (StringUtil.StrTrimInt(doctor.getSex()) == 1) {
			((RadioButton) this.findViewById(R.id.radioFemale)).setChecked(true);
		} else {
			((RadioButton) this.findViewById(R.id.radioMale)).setChecked(true);
		}
	}

	private void setImageCtiAndPerm() {
		// Loads both remote images with rounded corners (radius argument 10), passing the bundled
		// certificate and permits drawables as the default resource.
		ImageLoaderUtil.displayRounded(WAPI.urlFormatRemote(StringUtil.StrTrim(doctor.getCertificate())), img_certificate, 10, R.drawable.certificate);
		ImageLoaderUtil.displayRounded(WAPI.urlFormatRemote(StringUtil.StrTrim(doctor.getPermits())), img_permits, 10, R.drawable.permits);
	}

	private void setShenHe() {
		// Picks the status icon, title and permission hint from the verification state; an unknown
		// value leaves the views untouched.
		switch (doctor.getIsverify()) {
		case APPROVE_NO:// 未认证
			img_shenhe.setImageResource(R.drawable.no_approve);;
			tv_shenhe.setText(getResources().getString(R.string.approve_wei_renzheng));
			tv_toast_permission.setText(getResources().getString(R.string.mine_toast_permission));
			break;
		case APPROVE_YES:// 已认证
			img_shenhe.setImageResource(R.drawable.no_approve);;
			tv_shenhe.setText(getResources().getString(R.string.approve_yi_renzheng));
			tv_toast_permission.setText(getResources().getString(R.string.mine_toast_permission_open));
			break;
		case APPROVE_PASS:// 认证未过
			img_shenhe.setImageResource(R.drawable.no_approve);;
			tv_shenhe.setText(getResources().getString(R.string.approve_renzheng_false));
			tv_toast_permission.setText(getResources().getString(R.string.mine_toast_permission));
			break;
		case APPROVE_CHECK:// 认证中
		case APPROVE_NEW_CHECK:// 认证中
			img_shenhe.setImageResource(R.drawable.shenhe);;
			tv_shenhe.setText(getResources().getString(R.string.approve_renzheng_now));
			tv_toast_permission.setText(getResources().getString(R.string.mine_toast_shenhe));
			break;
		case APPROVE_SUCCESS:// 认证通过
			img_shenhe.setImageResource(R.drawable.renzheng);
			tv_shenhe.setText(getResources().getString(R.string.approve_contract));
			tv_toast_permission.setText(getResources().getString(R.string.mine_toast_renzhen));
			break;

		default:
			break;
		}
	}

	// 上传证件 type 2、3 为图像类型
	// 根据认证状态判断具体执行
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Image taps store the upload target in type before opening the chooser. Under APPROVE_YES
		// a new photo is allowed only while that image is still empty; every other state always
		// allows it.
		case R.id.img_certificate:
			type = 2;
			if (doctor.getIsverify() != APPROVE_YES) {
				takePhoto();
			} else {
				if ("".equals(StringUtil.StrTrim(doctor.getCertificate()))) {
					takePhoto();
				} else {
					ToastUtil.showToast(getResources().getString(R.string.approve_hint));
				}
			}
			break;
		case R.id.img_permits:
			type = 3;
			if (doctor.getIsverify() != APPROVE_YES) {
				takePhoto();
			} else {
				if ("".equals(StringUtil.StrTrim(doctor.getPermits()))) {
					takePhoto();
				} else {
					ToastUtil.showToast(getResources().getString(R.string.approve_hint));
				}
			}
			break;
		case R.id.tv_date:
			if (doctor.getIsverify() != APPROVE_YES) {
				// The picker starts at the stored birthday. A chosen year earlier than the current
				// year is written to tv_date; a date in the current year or later shows a toast
				// and the field keeps its value.
				DialogUtil.creatDateDialog(this, R.color.default_titlebar, getResources().getString(R.string.cancle), getResources().getString(R.string.confirm),
						doctor.getBirthday(), new OnClickCallBackListener() {
							@Override
							public void onClickCallBack(Bundle bundle) {
								Calendar calendar = Calendar.getInstance();
								int year = calendar.get(Calendar.YEAR);
								if (bundle.getInt("year") < year) {
									tv_date.setText(bundle.get("date") + "");

								} else {
									ToastUtil.showToast(getResources().getString(R.string.doctor_add_time));
								}
							}
						});
			} else {
				ToastUtil.showToast(getResources().getString(R.string.approve_hint));
			}
			break;
		case R.id.tv_dis:
			if (doctor.getIsverify() != APPROVE_YES) {
				// The last argument, 5, is the type code this district dialog reports back to
				// onClickCallBack.
				DialogUtil.showSystemDistrictialog(this, 0, getString(R.string.basic_cancel), getString(R.string.basic_confirm), this, 5);
			} else {
				ToastUtil.showToast(getResources().getString(R.string.approve_hint));
			}
			break;
		case R.id.tv_hospital:
			if (doctor.getIsverify() != APPROVE_YES) {
				// The hospital picker needs province, city and district all chosen. Their ids are
				// passed as ints, and its result returns with type code 4.
				if (!"".equals(currentProvinceId) && !"".equals(currentCityId) && !"".equals(currentAreaId)) {
					DialogUtil.showSystemHospitalialog(this, 0, getString(R.string.basic_cancel), getString(R.string.basic_confirm), this, 4,
							StringUtil.StrTrimInt(currentProvinceId), StringUtil.StrTrimInt(currentCityId), StringUtil.StrTrimInt(currentAreaId));
				} else {
					ToastUtil.showToast(getResources().getString(R.string.approve_area));
				}
			} else {
				ToastUtil.showToast(getResources().getString(R.string.approve_hint));
			}

			break;
		case R.id.tv_department:
			if (doctor.getIsverify() != APPROVE_YES) {
				// With a hospital chosen, departments are fetched first and the dialog opens from
				// the 30503 success branch. Without one, the dialog opens at once with whatever
				// departmentList holds, which is empty after a hospital or region change.
				if (!"".equals(currentHospitalId)) {
					requestDepartment();
				} else {
					DialogUtil.showSystemDepartmentDialog(this, departmentList, 0, getString(R.string.basic_cancel), getString(R.string.basic_confirm), this, 2);
				}
			} else {
				ToastUtil.showToast(getResources().getString(R.string.approve_hint));
			}
			break;
		case R.id.tv_level:
			if (doctor.getIsverify() != APPROVE_YES) {
				// The level dialog reports back with type code 3.
				DialogUtil.showSystemLevelDialog(this, 0, getString(R.string.basic_cancel), getString(R.string.basic_confirm), this, 3);
			} else {
				ToastUtil.showToast(getResources().getString(R.string.approve_hint));
			}
			break;
		case R.id.tv_agree_msg:
			// Opens the agreement screen with true under "data"; nothing is read back from it
			// here.
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", true);
			skip(AgreementActivity.class, bundle, false);
			break;
		case R.id.tv_next:
			// isFromHome 默认处理为 true
			// 不是第一次进入 点击开通工作室
			if (isAlreadyAuth) {
				// In this branch the form is not submitted; only the agreement box is checked
				// before moving on.
				if (!checkbox_agree.isChecked()) {
					ToastUtil.showToast(getResources().getString(R.string.approve_open_studio));
				} else {
					Bundle opBundle = new Bundle();
					opBundle.putBoolean("isFromHome", true);
					skip(ImgTextConsultSettingActivity.class, opBundle, false);
				}
			} else {
				// 是第一次进入 完善信息
				mendInformation();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Offers two choices. Position 0 opens the gallery with request code 0; any other position
	 * opens the camera through takePicture with request code 1. onActivityResult branches on these
	 * two codes.
	 */
	private void takePhoto() {
		DialogUtil.createListDialog(ApproveActivity.this,
				new String[] { getResources().getString(R.string.photo_finder), getResources().getString(R.string.take_photos) },
				new DialogUtil.ListDialogCallback() {
					@Override
					public void onItemClick(int position) {
						if (position == 0) {
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intent, 0);
						} else {
							takePicture();
						}

					}
				}).show();
	}

	/**
	 * 照相
	 */
	private void takePicture() {
		String path = Environment.getExternalStorageDirectory().getPath() + "/image/";
		// The file name joins an MD5 of a fixed constant with the current milliseconds, so each
		// capture gets a new file.
		tempFile = new File(FileUtil.checkDirPath(path), MD5Util.getMD5Encoding(PubConst.IMAGE_TAKE_PICTURE) + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 将拍照结果保存至tempFile
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// From Android N a plain file Uri cannot be handed to another app. So a MediaStore
			// entry pointing at tempFile's path is inserted and its content Uri is passed instead;
			// older versions pass the file Uri directly.
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
			Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		}
		startActivityForResult(intent, 1);
	}

	// 完善个人信息
	private void mendInformation() {
		// Validates in a fixed order and stops at the first failure with a toast: photos, name,
		// birthday, age, province, city, district, hospital, then the agreement box. Each value is
		// copied into doctor as it passes, so a failure part way leaves the earlier values set.
		// Nothing is sent until all checks pass.
		if (!"".equals(StringUtil.StrTrim(et_experience.getText().toString()))) {
			doctor.setExperience(et_experience.getText().toString());
		}
		if (!"".equals(StringUtil.StrTrim(et_skill.getText().toString()))) {
			doctor.setSkill(et_skill.getText().toString());
		}
		// Submission is blocked only when both photos are missing; either one is enough.
		if ("".equals(StringUtil.StrTrim(doctor.getCertificate())) && "".equals(StringUtil.StrTrim(doctor.getPermits()))) {
			ToastUtil.showToast(getResources().getString(R.string.approve_add_zggz));
			return;
		}
		if ("".equals(StringUtil.StrTrim(et_name.getText().toString()))) {
			ToastUtil.showToast(getResources().getString(R.string.regist_name));
			return;
		}
		doctor.setName(et_name.getText().toString());
		String data = StringUtil.StrTrim(tv_date.getText().toString());
		if ("".equals(data)) {
			ToastUtil.showToast(getResources().getString(R.string.approve_add_birthday));
			return;
		}
		doctor.setBirthday(data);
		// Accepted ages are 11 to 119. For example, 10 and 120 are both rejected by the check
		// below, while 11 passes.
		int age = StringUtil.StrTrimInt(et_age.getText().toString());
		if (age >= 120 || age <= 10) { // 年龄校验
			ToastUtil.showToast(getResources().getString(R.string.doctor_add_age));
			return;
		}
		doctor.setAge(age);
		// 提交省市区
		if (!"".equals(currentProvinceId)) {
			doctor.setProvinceId(Integer.parseInt(currentProvinceId));
			doctor.setProvinceName(provinceName);
		} else {
			ToastUtil.showToast(getResources().getString(R.string.approve_chose_sheng));
			return;
		}
		if (!"".equals(currentCityId)) {
			doctor.setCityId(Integer.parseInt(currentCityId));
			doctor.setCityName(cityName);
		} else {
			ToastUtil.showToast(getResources().getString(R.string.approve_chose_city));
			return;
		}
		if (!"".equals(currentAreaId)) {
			doctor.setDistrictId(Integer.parseInt(currentAreaId));
			doctor.setDistrictName(areaName);
		} else {
			ToastUtil.showToast(getResources().getString(R.string.approve_chose_area));
			return;
		}
		// 提交医院
		if (!"".equals(currentHospitalId)) {
			doctor.setHospitalId(Integer.parseInt(currentHospitalId));
		} else {
			ToastUtil.showToast(getResources().getString(R.string.approve_chose_hospital));
			return;
		}
		// 提交科室
		if (!"".equals(currentDepartmentId)) {
			// Department and level are optional; an empty id leaves the doctor's stored value as
			// it was.
			doctor.setDepartmentId(Integer.parseInt(currentDepartmentId));
		}
		// 提交等级
		if (!"".equals(currentLevelId)) {
			doctor.setLevelId(Integer.parseInt(currentLevelId));
		}
		// sex holds whatever changeListener last set, 0 or 1.
		doctor.setSex(sex + "");
		if (!checkbox_agree.isChecked()) {
			ToastUtil.showToast(getResources().getString(R.string.approve_open_studio));
			return;
		}
		// 30107 is both the request's code and the callback key that onSuccessCallBack and
		// onDestroy use.
		UpdateUserInfoRequestBean bean = new UpdateUserInfoRequestBean(30107, GlobalConfig.getDoctorId(), 1, doctor);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(30107, CommonResponseBean.class));
	}

	/**
	 * Sends the district id together with the hospital and department names from a type 1 dialog
	 * result. The 30504 success branch then adopts the ids the server returns.
	 */
	private void requestAddHospital() {
		// 区域 医院 科室
		AddDepartmentRequestBean bean = new AddDepartmentRequestBean(30504, GlobalConfig.getDoctorId(), StringUtil.StrTrimInt(currentAreaId), hospital,
				department);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(30504, AddDepartmentResponseBean.class));
	}

	// 获取科室
	private void requestDepartment() {
		// Departments are fetched for the current hospital id; the 30503 success branch stores
		// them and opens the picker.
		GetDepartmentRequestBean bean = new GetDepartmentRequestBean(30503, StringUtil.StrTrimInt(currentHospitalId));
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(30503, GetDepartmentResponseBean.class));
	}

	// 证件图片上传
	private void requestUpload() {
		// doctorId photoFile photoType 2-认证_证书 3-认证_执照
		UploadRequestBean bean = new UploadRequestBean(PublicUtil.getUpload(bitmap, type), GlobalConfig.getDoctorId());
		// 10106 is the callback key. PublicUtil.getUpload builds the payload from bitmap and type,
		// so both must be set first, as onActivityResult and the image taps do.
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(10106, UploadResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks for all four request codes used in this activity.
		baseCallBack.onDestroy(30107);
		baseCallBack.onDestroy(30504);
		baseCallBack.onDestroy(30503);
		baseCallBack.onDestroy(10106);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public <T> void onSuccessCallBack(T t, String rCode) {
		super.onSuccessCallBack(t, rCode);
		// Codes are matched with endsWith on rCode, so each branch is chosen by the code's
		// trailing digits.
		if (rCode.endsWith(String.valueOf(30107))) {
			// Saves the submitted doctor and logs events. It then opens the consult settings
			// screen with isFromHome true, the same target the next button uses when already
			// verified.
			DataModule.getInstance().saveLoginedUserInfo(doctor);
			ZhugeSDK.getInstance().onEvent(getApplicationContext(), "认证申请");
			MobclickAgent.onEvent(getApplicationContext(), "240001");

			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromHome", true);
			skip(ImgTextConsultSettingActivity.class, bundle, false);

		} else if (rCode.endsWith(String.valueOf(30504))) {
			AddDepartmentResponseBean beanDepart = (AddDepartmentResponseBean) t;
			// The hospital and department names typed by the user become the current selection,
			// with ids taken from the response.
			int hospitalId = StringUtil.StrTrimInt(beanDepart.getHospitalId());
			hospiName = hospital;
			departName = department;
			currentHospitalId = hospitalId + "";
			currentDepartmentId = StringUtil.StrTrimInt(beanDepart.getDepartmentId()) + "";
			tv_hospital.setText(hospital);
			tv_department.setText(department);

		} else if (rCode.endsWith(String.valueOf(30503))) {
			// A null list keeps the previous departmentList; the dialog opens either way.
			List<DepartmentBean> recordList = ((GetDepartmentResponseBean) t).getRecordList();
			if (recordList != null) {
				departmentList.clear();
				departmentList.addAll(recordList);
			}
			DialogUtil.showSystemDepartmentDialog(this, departmentList, 0, getString(R.string.basic_cancel), getString(R.string.basic_confirm), this, 2);

		} else if (rCode.endsWith(String.valueOf(10106))) {
			UploadResponseBean bean = (UploadResponseBean) t;
			// type decides which image receives the URL and bitmap. The doctor is saved right
			// away, so the URL is stored before the form is submitted.
			if (type == 2) {
				doctor.setCertificate(bean.getFileUrl());
				img_certificate.setImageBitmap(bitmap);
				doctor.setCertificate(bean.getFileUrl());
				DataModule.getInstance().saveLoginedUserInfo(doctor);
			}
			if (type == 3) {
				doctor.setPermits(bean.getFileUrl());
				img_permits.setImageBitmap(bitmap);
				doctor.setPermits(bean.getFileUrl());
				DataModule.getInstance().saveLoginedUserInfo(doctor);
			}
		}

	}

	// /////////////////////////////医院 科室///////////////////////////////////

	int index = 0;

	/**
	 * Departments for the current hospital, refilled by the 30503 response and cleared when the
	 * hospital or region changes.
	 */
	private List<DepartmentBean> departmentList = new ArrayList<>();
	/**
	 * Names from a type 1 dialog result, sent by requestAddHospital and shown once the 30504
	 * response arrives.
	 */
	private String hospital;
	private String department;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MyUtil.showLog("requestCode=" + requestCode + " resultCode=" + resultCode);
		// Any result other than RESULT_CANCELED is handled: request 0 is a gallery pick and
		// request 1 is a camera capture.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					try {
						Uri uri = data.getData();
						// Any failure while decoding or resizing shows a toast and skips the
						// upload.
						bitmap = ImageUtil.getBitmapFromUri(ApproveActivity.this, uri);
						bitmap = ImageUtil.resizeImage(bitmap, 500);
						requestUpload();
					} catch (Exception e) {
						ToastUtil.showToast(getResources().getString(R.string.approve_get_pic_false));
					}
				}
				break;
			case 1:
				// This relies on takePicture having set tempFile. If the activity is recreated
				// during capture, the field is restored from the saved state.
				if (tempFile.exists()) {
					try {
						bitmap = ImageUtil.loadBitmapFromFile(tempFile.getAbsolutePath());
						bitmap = ImageUtil.resizeImage(bitmap, 500);
						requestUpload();
					} catch (Exception e) {
						ToastUtil.showToast(getResources().getString(R.string.approve_get_pic_false));
					}

				} else {
					ToastUtil.showToast(getResources().getString(R.string.approve_get_pic_false));
				}
				break;

			default:
				break;
			}
		}
		// The superclass receives every result after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClickCallBack(Bundle bundle) {
		// The type codes match the last argument given to each DialogUtil picker: 2 is department,
		// 3 level, 4 hospital and 5 district. Type 1 carries a typed hospital and department to
		// add.
		switch (StringUtil.StrTrimInt(bundle.getInt("type"))) {
		case 1:
			hospital = bundle.getString("hospital");
			department = bundle.getString("department");
			requestAddHospital();
			break;
		case 2:
			currentDepartmentId = StringUtil.StrTrim(bundle.getInt("departmentId"));
			departName = bundle.getString("departmentName");
			tv_department.setText(departName);
			break;
		case 3:
			currentLevelId = StringUtil.StrTrim(bundle.getInt("levelId"));
			leveName = bundle.getString("levelName");
			tv_level.setText(leveName);
			break;
		case 4:
			currentHospitalId = StringUtil.StrTrim(bundle.getInt("hospitalId"));
			hospiName = StringUtil.StrTrim(bundle.getString("hospitalName"));
			tv_hospital.setText(hospiName);
			// A new hospital invalidates the department, so its id, name, label and cached list
			// are all cleared.
			departmentList.clear();
			currentDepartmentId = "";
			departName = "";
			tv_department.setText(departName);
			break;
		case 5:
			// A new district also clears the hospital and department, since both depend on it. The
			// label joins the three names with no separator.
			currentProvinceId = StringUtil.StrTrim(bundle.getInt("provinceId"));
			currentCityId = StringUtil.StrTrim(bundle.getInt("cityId"));
			currentAreaId = StringUtil.StrTrim(bundle.getInt("districtId"));
			provinceName = StringUtil.StrTrim(bundle.getString("provinceName"));
			cityName = StringUtil.StrTrim(bundle.getString("cityName"));
			areaName = StringUtil.StrTrim(bundle.getString("districtName"));
			StringBuffer sbArea = new StringBuffer();
			sbArea.append(provinceName);
			sbArea.append(cityName);
			sbArea.append(areaName);
			tv_dis.setText(sbArea.toString());
			listHospital.clear();
			currentHospitalId = "";
			hospiName = "";
			tv_hospital.setText(hospiName);
			departmentList.clear();
			currentDepartmentId = "";
			departName = "";
			tv_department.setText(departName);
			break;
		default:
			break;
		}	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		// Finishes on WHAT_CLOSE_SETTING_ACTIVITY; every other event type is ignored.
		if (event == null) {
			return;
		}
		switch (event.what) {
		case BaseEventType.WHAT_CLOSE_SETTING_ACTIVITY:
			finish();
			break;

		default:
			break;
		}		}

	/**
	 * Maps the checked button to sex by comparing its text with the man and woman strings; text
	 * that matches neither leaves sex unchanged.
	 */
	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int RadioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) ApproveActivity.this.findViewById(RadioButtonId);
			if (rb.getText().equals(getResources().getString(R.string.man))) {
				sex = 0;
			}
			if (rb.getText().equals(getResources().getString(R.string.woman))) {
				sex = 1;
			}
		}
	};
}
