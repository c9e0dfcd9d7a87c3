/*
 * Shows one patient's health record to the signed-in doctor and lets the doctor drill into each
 * record section. The patient id comes from the "data" bundle, and onCreate sends request 21804
 * for the record. onSuccessCallBack fills the views through showRecordDetail and showUserInfo.
 * Pull-to-refresh and a result of 1001 from a record list opened with request code 2002 both send
 * the same request again. Clicks do nothing until a loaded record has supplied patientBean. The
 * add-friend request 30204 reports the server's message in a toast, and both callbacks are routed
 * by the suffix of act.
 */
package com.fenrobex.pro.module.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.module.contacts.request.DoPatientDoctorRelationRequestBean;
import com.fenrobex.pro.module.contacts.response.HealthRecordBean;
import com.fenrobex.pro.module.contacts.util.HealthUtil;
import com.fenrobex.pro.module.home.util.HomeUtil;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.sugar.activity.BloodSugarRecordListActivity;

import java.util.Locale;

/**
 * 健康档案
 * 
 */
public class HealthDocActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

	private ImageView img_head;
	private TextView tv_name;
	private TextView tv_sex;
	private TextView tv_type;
	private TextView tv_confirmtime;
	private TextView tv_age;
	private TextView tv_hw;
	private TextView tv_bloodpressure;
	private TextView tv_sugar_more;
	private TextView tv_sugar_low;
	private TextView tv_sugar_high;
	private TextView tv_sugar_normal;
	private TextView tv_diet;
	private TextView tv_sport;
	private TextView tv_medicine;
	private TextView tv_case;
	private TextView tv_hyd;
	private TextView tv_cyd;
	private TextView tv_discomfort;
	private TextView tv_hba1c;
	private TextView tv_bloodfat;
	private TextView tv_healthexam;
	/**
	 * Stays null until a successful 21804 response carries a non-null patient, and onClick uses it
	 * as the gate for every tap.
	 */
	private PatientBean patientBean;
	/**
	 * Is 0 when the extras lack "userid", and onCreate then finishes the screen instead of sending
	 * a request.
	 */
	private int patientId;
	/**
	 * Parsed from each record response and forwarded to every record list opened from here. It is
	 * still 0 until the first response arrives.
	 */
	private int exclusive;
	private RelativeLayout healthdoc_layout_info, healthdoc_layout_diet, healthdoc_layout_sport, healthdoc_layout_medicine, healthdoc_layout_case,
			healthdoc_layout_hyd, healthdoc_layout_cfyz, healthdoc_layout_discomfirt, healthdoc_layout_hba1c, healthdoc_layout_bloodfat,
			healthdoc_layout_medicalrecord;
	private PullToRefreshView refreshLayout;
	/**
	 * Assigned on every successful load before showRecordDetail runs, so it is set by the time
	 * patientBean can be non-null.
	 */
	private String healthUrl;
	private Button healthdoc_apply;
	private RelativeLayout healthdoc_layout_bloodpressure;

	private RelativeLayout healthdoc_layout_hw;

	/**
	 * Only the one-argument start puts 1 here. Any other launch leaves it at 0, so showUserInfo
	 * adds the chat button.
	 */
	private int isChat = 0;
	private LinearLayout layout_healthdoc_imabtn_apply;

	/**
	 * Marks the launch as coming from chat so that showUserInfo never adds the right-hand chat
	 * title button.
	 */
	public static void start(Context context, int userid) {
		Bundle bundle = new Bundle();
		bundle.putInt("userid", userid);
		bundle.putInt("isChat", 1);// 从聊天进入，不显示“聊天”按钮
		Intent intent = new Intent();
		intent.setClass(context, HealthDocActivity.class);
		intent.putExtra("data", bundle);
		context.startActivity(intent);

	}

	/**
	 * This variant puts no "isChat" key, so initData reads 0 and the chat button is shown once the
	 * patient loads.
	 */
	public static void start(Context context, int userid, boolean falg) {
		Bundle bundle = new Bundle();
		bundle.putInt("userid", userid);
		bundle.putBoolean("falg", falg);
		Intent intent = new Intent();
		intent.setClass(context, HealthDocActivity.class);
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}

	/**
	 * initView must run before setListener and the callbacks, which use the bound views. initData
	 * must run before the patientId check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_healthdoc);
		initTitle();
		initView();
		initData();
		setListener();
		// Bundle.getInt returns 0 for a missing key, so both a missing bundle and a missing
		// "userid" end here.
		if (patientId == 0) {
			ToastUtil.showToast(getString(R.string.basic_data_error));
			finish();
		} else {
			requestHealthRecord(true);
		}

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
		setTitle(getString(R.string.health_doc_title));
		setTitleLeft();
	}

	/**
	 * Binds every view once. The fields are dereferenced without null checks later, so the ids
	 * must exist in act_healthdoc.
	 */
	@Override
	public void initView() {
		layout_healthdoc_imabtn_apply = (LinearLayout) findViewById(R.id.layout_healthdoc_imabtn_apply);
		refreshLayout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		img_head = (ImageView) findViewById(R.id.healthdoc_img_head);
		tv_name = (TextView) findViewById(R.id.healthdoc_tv_name);
		tv_sex = (TextView) findViewById(R.id.healthdoc_tv_sex);
		tv_type = (TextView) findViewById(R.id.healthdoc_tv_type);
		tv_confirmtime = (TextView) findViewById(R.id.health_tv_datatime);
		tv_age = (TextView) findViewById(R.id.healthdoc_tv_age);
		tv_hw = (TextView) findViewById(R.id.healthdoc_tv_hw);
		tv_bloodpressure = (TextView) findViewById(R.id.healthdoc_tv_bloodpressure);
		tv_sugar_more = (TextView) findViewById(R.id.healthdoc_tv_sugar_more);
		tv_sugar_low = (TextView) findViewById(R.id.healthdoc_tv_sugar_low);
		tv_sugar_high = (TextView) findViewById(R.id.healthdoc_tv_sugar_high);
		tv_sugar_normal = (TextView) findViewById(R.id.healthdoc_tv_sugar_normal);
		tv_diet = (TextView) findViewById(R.id.healthdoc_tv_diet);
		tv_sport = (TextView) findViewById(R.id.healthdoc_tv_sport);
		tv_medicine = (TextView) findViewById(R.id.healthdoc_tv_medicine);
		tv_case = (TextView) findViewById(R.id.healthdoc_tv_case);
		tv_hyd = (TextView) findViewById(R.id.healthdoc_tv_hydname);
		tv_cyd = (TextView) findViewById(R.id.healthdoc_tv_cfyz);
		tv_discomfort = (TextView) findViewById(R.id.healthdoc_tv_discomfirt);
		tv_hba1c = (TextView) findViewById(R.id.healthdoc_tv_hba1c);
		tv_bloodfat = (TextView) findViewById(R.id.healthdoc_tv_bloodfat);
		tv_healthexam = (TextView) findViewById(R.id.healthdoc_tv_medicalrecord);
		healthdoc_layout_info = (RelativeLayout) findViewById(R.id.healthdoc_layout_info);
		healthdoc_layout_diet = (RelativeLayout) findViewById(R.id.healthdoc_layout_diet);
		healthdoc_layout_sport = (RelativeLayout) findViewById(R.id.healthdoc_layout_sport);
		healthdoc_layout_medicine = (RelativeLayout) findViewById(R.id.healthdoc_layout_medicine);
		healthdoc_layout_case = (RelativeLayout) findViewById(R.id.healthdoc_layout_case);
		healthdoc_layout_hyd = (RelativeLayout) findViewById(R.id.healthdoc_layout_hyd);
		healthdoc_layout_cfyz = (RelativeLayout) findViewById(R.id.healthdoc_layout_cfyz);
		healthdoc_layout_discomfirt = (RelativeLayout) findViewById(R.id.healthdoc_layout_discomfirt);
		healthdoc_layout_hba1c = (RelativeLayout) findViewById(R.id.healthdoc_layout_hba1c);
		healthdoc_layout_bloodfat = (RelativeLayout) findViewById(R.id.healthdoc_layout_bloodfat);
		healthdoc_layout_medicalrecord = (RelativeLayout) findViewById(R.id.healthdoc_layout_medicalrecord);
		healthdoc_layout_bloodpressure = (RelativeLayout) findViewById(R.id.healthdoc_layout_bloodpressure);
		healthdoc_layout_hw = (RelativeLayout) findViewById(R.id.healthdoc_layout_hw);
		healthdoc_apply = (Button) findViewById(R.id.healthdoc_imabtn_apply);

	}

	@Override
	public void initData() {

		// Can be null when the activity is started without the start helpers. The fields then keep
		// their defaults, and the zero patientId makes onCreate finish.
		Bundle mBundle = getIntent().getBundleExtra("data");
		if (mBundle != null) {
			patientId = mBundle.getInt("userid");
			// isChat == 1 表示从聊天进入，不显示“聊天”按钮
			isChat = mBundle.getInt("isChat");
		}
	}

	@Override
	public void setListener() {
		// The footer and auto refresh are turned off, so only a user pull on the header triggers
		// onHeaderRefresh.
		refreshLayout.setOnHeaderRefreshListener(this);
		refreshLayout.setmFooterAble(false);
		refreshLayout.setCanAutoRefresh(false);
		// All taps go to this activity's onClick. tv_sugar_low, tv_sugar_high and tv_sugar_normal
		// have no case in the switch, so they only reach the base handler.
		tv_sugar_more.setOnClickListener(this);
		tv_sugar_low.setOnClickListener(this);
		tv_sugar_high.setOnClickListener(this);
		tv_sugar_normal.setOnClickListener(this);
		healthdoc_layout_diet.setOnClickListener(this);
		healthdoc_layout_sport.setOnClickListener(this);
		healthdoc_layout_medicine.setOnClickListener(this);
		healthdoc_layout_case.setOnClickListener(this);
		healthdoc_layout_hyd.setOnClickListener(this);
		healthdoc_layout_cfyz.setOnClickListener(this);
		healthdoc_layout_discomfirt.setOnClickListener(this);
		healthdoc_layout_hba1c.setOnClickListener(this);
		healthdoc_layout_bloodfat.setOnClickListener(this);
		healthdoc_layout_medicalrecord.setOnClickListener(this);
		healthdoc_layout_bloodpressure.setOnClickListener(this);
		healthdoc_layout_hw.setOnClickListener(this);
		healthdoc_layout_info.setOnClickListener(this);
		healthdoc_apply.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, even before patientBean has loaded. This method's own
		// actions are skipped until the record has arrived.
		super.onClick(v);

		if (patientBean == null) {
			return;
		}

		Bundle mBundle = new Bundle();
		switch (v.getId()) {
		// This is the title button that showUserInfo adds. It opens a peer session with the
		// patient's messaging id, and a blank id shows the data-error toast instead.
		case R.id.btn_right:
			if (patientBean != null && !StringUtil.isBlank(patientBean.getNeteaseId())) {
				SessionHelper.startP2PSession(this, patientBean.getNeteaseId(), patientBean.getListName(), patientBean.getId(), 1);
			} else {
				ToastUtil.showToast(getString(R.string.basic_data_error));
			}

			break;
		// Each record section passes patientId, name, image and exclusive, plus a KEY that selects
		// the list: 1 diet, 2 sport, 3 medicine, 4 blood pressure, 5 blood fat, 6 hba1c, 7 case, 8
		// hyd, 9 cfyz, 10 discomfort, 11 height and weight. Request code 2002 is matched in
		// onActivityResult.
		case R.id.healthdoc_layout_bloodpressure:// 收缩压/舒张压点击
			mBundle.putInt("patientId", patientId);
			mBundle.putInt("KEY", 4);
			mBundle.putString("name", patientBean.getName());
			mBundle.putString("image", patientBean.getImage());
			mBundle.putInt("exclusive", exclusive);
			skipForResult(BloodSugarRecordListActivity.class, mBundle, 2002);
			break;
		// Opens the detail view without a request code, so returning from it never reloads this
		// record.
		case R.id.healthdoc_tv_sugar_more:
			mBundle.putInt("patientId", patientId);
			mBundle.putString("name", patientBean.getName());
			mBundle.putString("image", patientBean.getImage());
			mBundle.putInt("exclusive", exclusive);
			skip(SugarDetailActivity.class, mBundle, false);// 血糖详情
			break;
		case R.id.healthdoc_layout_diet:// 饮食
			mBundle.putInt("patientId", patientId);
			mBundle.putInt("KEY", 1);
			mBundle.putString("name", patientBean.getName());
			mBundle.putString("image", patientBean.getImage());
			mBundle.putInt("exclusive", exclusive);
			mBundle.putInt("exclusive", exclusive);
			skipForResult(BloodSugarRecordListActivity.class, mBundle, 2002);
			break;
		case R.id.healthdoc_layout_sport:// 运动
			mBundle.putInt("patientId", patientId);
			mBundle.putInt("KEY", 2);
			mBundle.putString("name", patientBean.getName());
			mBundle.putString("image", patientBean.getImage());
			mBundle.putInt("exclusive", exclusive);
			skipForResult(BloodSugarRecordListActivity.class, mBundle, 2002);
			break;
		case R.id.healthdoc_layout_medicine:// 降糖药物
			mBundle.putInt("patientId", patientId);
			mBundle.putInt("KEY", 3);
			mBundle.putString("name", patientBean.getName());
			mBundle.putString("image", patientBean.getImage());
			mBundle.putInt("exclusive", exclusive);
			skipForResult(BloodSugarRecordListActivity.class, mBundle, 2002);
			break;
		case R.id.healthdoc_layout_case:// 病历手册
			mBundle.putInt("patientId", patientId);
			mBundle.putString("name", patientBean.getName());
			mBundle.putString("image", patientBean.getImage());
			mBundle.putInt("KEY", 7);
			mBundle.putInt("exclusive", exclusive);
			skipForResult(BloodSugarRecordListActivity.class, mBundle, 2002);
			break;
		case R.id.healthdoc_layout_hyd:// 化验单
			mBundle.putInt("patientId", patientId);
			mBundle.putString("name", patientBean.getName());
			mBundle.putString("image", patientBean.getImage());
			mBundle.putInt("KEY", 8);
			mBundle.putInt("exclusive", exclusive);
			skipForResult(BloodSugarRecordListActivity.class, mBundle, 2002);
			break;
		case R.id.healthdoc_layout_cfyz:// 处方医嘱
			mBundle.putInt("patientId", patientId);
			mBundle.putString("name", patientBean.getName());
			mBundle.putString("image", patientBean.getImage());
			mBundle.putInt("KEY", 9);
			mBundle.putInt("exclusive", exclusive);
			skipForResult(BloodSugarRecordListActivity.class, mBundle, 2002);
			break;
		case R.id.healthdoc_layout_discomfirt:// 不舒服症状
			mBundle.putInt("patientId", patientId);
			mBundle.putInt("KEY", 10);
			mBundle.putString("name", patientBean.getName());
			mBundle.putString("image", patientBean.getImage());
			mBundle.putInt("exclusive", exclusive);
			skipForResult(BloodSugarRecordListActivity.class, mBundle, 2002);
			break;
		case R.id.healthdoc_layout_hba1c:// 糖化血红蛋白
			mBundle.putInt("patientId", patientId);
			mBundle.putInt("KEY", 6);
			mBundle.putString("name", patientBean.getName());
			mBundle.putString("image", patientBean.getImage());
			mBundle.putInt("exclusive", exclusive);
			skipForResult(BloodSugarRecordListActivity.class, mBundle, 2002);
			break;
		case R.id.healthdoc_layout_bloodfat:// 血脂
			mBundle.putInt("patientId", patientId);
			mBundle.putInt("KEY", 5);
			mBundle.putString("name", patientBean.getName());
			mBundle.putString("image", patientBean.getImage());
			mBundle.putInt("exclusive", exclusive);
			skipForResult(BloodSugarRecordListActivity.class, mBundle, 2002);
			break;

		case R.id.healthdoc_layout_medicalrecord:// 病史信息
			// Opens the URL from the most recent record response, which may differ from the first
			// if a refresh has completed since.
			WebViewActivity2.startActivity(this, healthUrl, getString(R.string.health_doc_medical_record));
			break;
		case R.id.healthdoc_layout_info:// 患者信息
			// Passes the whole patient bean along with the id, so the information screen starts
			// from the data already loaded.
			mBundle.putSerializable("data", patientBean);
			mBundle.putInt("userid", patientId);
			skip(PatientInformationActivity.class, mBundle, false);
			break;

		case R.id.healthdoc_imabtn_apply:// 加 号 添加好友
			addRecoment(patientId);
			break;
		case R.id.healthdoc_layout_hw:
			mBundle.putInt("patientId", patientId);
			mBundle.putInt("KEY", 11);
			mBundle.putString("name", patientBean.getName());
			mBundle.putString("image", patientBean.getImage());
			mBundle.putInt("exclusive", exclusive);
			skipForResult(BloodSugarRecordListActivity.class, mBundle, 2002);
			break;
		}

	}

	/**
	 * Sends the same request as the first load. The header spinner is stopped in both the success
	 * and failure callbacks for 21804.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		requestHealthRecord(false);

	}

	/**
	 * 添加好友
	 */
	private void addRecoment(int id) {
		// Builds request 30204 from the patient id and the current doctor id. The reply is parsed
		// as CommonResponseBean and its errMsg is shown as a toast.
		DoPatientDoctorRelationRequestBean bean = new DoPatientDoctorRelationRequestBean(30204, id, GlobalConfig.getDoctorId(),
				3, 1);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(30204, CommonResponseBean.class));
	}

	/**
	 * 健康档案详情
	 */
	private void requestHealthRecord(boolean isShow) {
		// The callback is registered under 21804, and that code is what onSuccessCallBack and
		// onFailureCallBack match in act.
		CommonRequestBean bean = new CommonRequestBean(21804, patientId, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean, baseCallBack.getCallBack(21804, HealthRecordBean.class));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks registered under both request codes used by this screen.
		baseCallBack.onDestroy(21804);
		baseCallBack.onDestroy(30204);
	}

	@Override
	public <T> void onSuccessCallBack(T bean, String act) {
		super.onSuccessCallBack(bean, act);
		// Routes by the suffix of act, so for example an act ending in "21804" is handled as the
		// record response.
		if (act.endsWith(String.valueOf(21804))) {
			// Runs before the null check, so the refresh header closes even when the parsed body
			// is null.
			refreshLayout.onHeaderRefreshComplete();
			HealthRecordBean obj = (HealthRecordBean) bean;
			if (obj != null) {
				healthUrl = obj.getHealthUrl();
				// A null body leaves healthUrl and all views as they were.
				showRecordDetail(obj);
			}
		} else if (act.endsWith(String.valueOf(30204))) {
			CommonResponseBean obj = (CommonResponseBean) bean;
			if (obj != null) {
				ToastUtil.showToast(obj.getErrMsg());
			}
		}
	}

	@Override
	public void onFailureCallBack(String msg, String act) {
		super.onFailureCallBack(msg, act);
		// Only the record request needs cleanup on failure. A failed 30204 gets nothing beyond the
		// base handler.
		if (act.endsWith(String.valueOf(21804))) {
			refreshLayout.onHeaderRefreshComplete();
		} else if (act.endsWith(String.valueOf(30204))) {

		}
	}

	/** 显示健康档案详情 */

	private void showRecordDetail(HealthRecordBean obj) {
		// Runs first so that patientBean is set before any section data is shown.
		showUserInfo(obj.getPatient());
		// exclusive 为 0 时显示添加好友按钮，为 1 时隐藏
		exclusive = StringUtil.StrTrimInt(obj.getExclusive());
		// Any value other than 0 or 1 leaves the add-friend row with whatever visibility it
		// already had.
		if (exclusive == 0) {
			layout_healthdoc_imabtn_apply.setVisibility(View.VISIBLE);
		} else if (exclusive == 1) {
			layout_healthdoc_imabtn_apply.setVisibility(View.GONE);
		}

		// 血压
		tv_bloodpressure.setText(String.format(Locale.getDefault(), getString(R.string.health_doc_format_bloodpressure), obj.getHighPressure(),
				obj.getLowVoltage()));
		// Shared by the three sugar lines as the colour for everything except the highlighted
		// part.
		int textOtherColor = getResources().getColor(R.color.color_text_gray_light);// 其余文字颜色
		// 血糖
		String strLow = getString(R.string.basic_low);
		String strNomal = getString(R.string.basic_normal);
		String strHigh = getString(R.string.basic_high);
		String strCount = getString(R.string.health_doc_format_sugar_count);
		// Each sugar line is built from one format string, a count and a label.
		// HealthUtil.formatText receives the count, the label, the full text, a highlight colour
		// and the other colour. Low, normal and high each pass their own highlight colour.
		String strContent = String.format(Locale.getDefault(), strCount, obj.getLowNum(), strLow);
		CharSequence ssb = HealthUtil.formatText(obj.getLowNum(), strLow, strContent, getResources().getColor(R.color.color_sugar_low), textOtherColor);
		tv_sugar_low.setText(ssb);

		strContent = String.format(Locale.getDefault(), getString(R.string.health_doc_format_sugar_count), +obj.getNormalNum(), strNomal);
		ssb = HealthUtil.formatText(obj.getNormalNum(), strNomal, strContent, getResources().getColor(R.color.color_sugar_standard_normal), textOtherColor);
		tv_sugar_normal.setText(ssb);

		strContent = String.format(Locale.getDefault(), getString(R.string.health_doc_format_sugar_count), +obj.getHighNum(), strHigh);
		ssb = HealthUtil.formatText(obj.getHighNum(), strHigh, strContent, getResources().getColor(R.color.color_sugar_standard_high), textOtherColor);
		tv_sugar_high.setText(ssb);

		// 饮食
		tv_diet.setText(StringUtil.StrTrim(obj.getKcal()) + "Kcal");
		// 药物
		String strMedical = obj.getMedical();
		// A blank medication string shows the literal placeholder text instead of an empty line.
		tv_medicine.setText(StringUtil.isBlank(strMedical) ? "无记录" : strMedical);// 降糖药物显示

		// 运动
		int nProNum = HealthUtil.countStepsBydistance(obj.getLastWeekSportSpeedNum(), this);
		String stepNum = nProNum + "";
		if (nProNum > 1000) {
			stepNum = StringUtil.formatnum(nProNum, "#,000");
		}

		// The int result is widened to float. Below 10000 it is appended as a float, so 9500 shows
		// as "9500.0" followed by the step unit. From 10000 up it is divided by 10000 first, so
		// 25000 becomes 2.5 before the "#.00" pattern is applied and the ten-thousand-step suffix
		// is added.
		float fAllSpeedNum = HealthUtil.countStepsBydistance(obj.getSportSpeedNum(), this);
		StringBuffer tempSb = new StringBuffer();
		if (fAllSpeedNum < 10000) {
			tempSb.append(fAllSpeedNum);
			tempSb.append(getString(R.string.sport_unit_step));
		} else {
			tempSb.append(StringUtil.formatnum(fAllSpeedNum / 10000, "#.00"));
			tempSb.append("万步");
		}
		tv_sport.setText(String.format(Locale.getDefault(), getString(R.string.health_doc_format_sport), stepNum, tempSb.toString()));
		// Clears the buffer so it can be reused for the hba1c text further down.
		tempSb.setLength(0);

		// 条数
		String tSb = getString(R.string.health_doc_format_recordnum);
		tv_case.setText(StringUtil.formatStr(tSb, obj.getMedicalNum()));// 病历手册
		tv_hyd.setText(StringUtil.formatStr(tSb, obj.getAssayNum()));// 化验单
		tv_cyd.setText(StringUtil.formatStr(tSb, obj.getPrescriptionNum()));// 处方医嘱

		// The variable is reassigned to a second format, which the discomfort, blood fat and
		// health exam counts then share.
		tSb = getString(R.string.health_doc_format_strip);
		tv_discomfort.setText(StringUtil.formatStr(tSb, obj.getTotalTrouble()));// 不舒服症状
		// The value is appended as is, followed by a percent sign, so 6.5 shows as "6.5%".
		tempSb.append(obj.getProteinValue());
		tempSb.append("%");
		tv_hba1c.setText(tempSb.toString());// 糖化血红蛋白
		tempSb.setLength(0);
		tv_bloodfat.setText(StringUtil.formatStr(tSb, obj.getTotalBloodFat()));// 血脂
		tv_healthexam.setText(StringUtil.formatStr(tSb, obj.getTotalHealth()));// 体检记录

	}

	/**
	 * A null patient changes nothing, including patientBean, so clicks stay blocked when the first
	 * response has no patient.
	 */
	private void showUserInfo(PatientBean patient) {
		if (patient != null) {
			patientBean = patient;
			tv_name.setText(PublicUtil.formatPatientName(patient));
			int gender = patient.getSex();
			// 0 maps to the first sex label and any other value to the second. The raw value is
			// kept as the view's tag.
			tv_sex.setText(getString(gender == 0 ? R.string.man : R.string.woman));
			tv_sex.setTag(gender);
			// 头像
			ImageLoaderUtil.displayRoundedCorner(WAPI.urlFormatRemote(patient.getImage()), img_head, 150, gender == 0 ? R.drawable.man : R.drawable.woman, null);

			// 年龄
			tv_age.setText(StringUtil.formatStr(getString(R.string.health_doc_age), patient.getAge()));
			// 血糖分型
			String type = StringUtil.StrTrim(patient.getType());
			HomeUtil.setSugarColorType(tv_type, type);
			// 确诊时间
			String confirmTime = patient.getConfirmed();
			// A blank confirmation time is replaced by the "not written" string before it is
			// formatted.
			tv_confirmtime.setText(StringUtil.formatStr(getString(R.string.health_doc_format_confirm),
					StringUtil.isBlank(confirmTime) ? getString(R.string.health_doc_unwrote) : confirmTime));
			// H W
			int height = StringUtil.StrTrimInt(patient.getHeight());
			float weight = StringUtil.StrTrimFloat(patient.getWeight());
			float bMI = DataModule.getBMI(height, weight);
			tv_hw.setText(String.format(Locale.getDefault(), getString(R.string.health_doc_format_hw), height, weight, bMI, DataModule.getInstance().judgeBMI(bMI)));

			// 从聊天进入时不显示“聊天”按钮
			if (isChat != 1) {
				setTitleRight(getString(R.string.basic_chat));
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the record lists opened with request code 2002 and returning 1001 cause a reload.
		// Every other result is ignored.
		if (resultCode == 1001 && requestCode == 2002) {
			requestHealthRecord(false);
		}
	}
}
