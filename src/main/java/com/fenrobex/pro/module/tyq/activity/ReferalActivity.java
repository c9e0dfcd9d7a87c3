/*
 * Shows one referral request: it reads the referral id from the launching intent, posts a detail
 * request, and fills the patient and referring-doctor views from the response. The accept and
 * refuse buttons post the chosen status for the same id. When that call succeeds, the button row
 * is hidden, a tip message naming the patient is sent to the doctor's chat account, and the
 * message is returned to the caller as the activity result. Both requests use the shared base
 * callback keyed by their codes, so onSuccessCallBack tells them apart by tag and onDestroy
 * releases both keys.
 */
package com.fenrobex.pro.module.tyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;
import com.fenrobex.pro.module.home.util.HomeUtil;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.tyq.request.DoReferralInfoRequestBean;
import com.fenrobex.pro.module.tyq.request.ReferralUserInfoRequestBean;
import com.fenrobex.pro.module.tyq.response.ReferralUserInfoResponseBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ReferalActivity extends BaseActivity {
	private ImageView img_head;
	private TextView tv_name, tv_sex, tv_type, tv_confirmtime, tv_age;
	private ImageView img_doctor_head;
	private TextView tv_doctor_name;
	private TextView tv_doctor_hospital;
	private TextView tv_doctor_phone;
	private TextView tv_doctor_level;
	private TextView tv_jujue;
	private TextView tv_agree;

	/**
	 * Read once from the "data" bundle in initData and used as the key of both the detail request
	 * and the status request.
	 */
	private int referralId;

	/**
	 * Assigned only in the detail-response branch, and later read to address the tip message and
	 * name the patient in it.
	 */
	private DoctorBean doctor;
	private PatientBean patient;

	private LinearLayout linear;
	private RelativeLayout healthdoc_layout_info;
	/**
	 * Holds 1 for accept or 2 for refuse, set before the status request so the asynchronous
	 * success handler knows which tip to send; any value other than 2 takes the accept branch.
	 */
	private int choose;// 用来判断接受或者拒绝

	/**
	 * Order matters here: views must be found before setListener attaches to them, and initData
	 * must run before getData because the request needs referralId.
	 */
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_referal);
		initTitle();
		initView();
		initData();
		setListener();

		getData();
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.referal_detail));
		setTitleLeft();
	}

	@Override
	public void initView() {
		img_head = (ImageView) findViewById(R.id.healthdoc_img_head);
		tv_name = (TextView) findViewById(R.id.healthdoc_tv_name);
		tv_sex = (TextView) findViewById(R.id.healthdoc_tv_sex);
		tv_type = (TextView) findViewById(R.id.healthdoc_tv_type);
		tv_confirmtime = (TextView) findViewById(R.id.health_tv_datatime);
		tv_age = (TextView) findViewById(R.id.healthdoc_tv_age);

		img_doctor_head = (ImageView) findViewById(R.id.img_doctor_head);
		tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
		tv_doctor_hospital = (TextView) findViewById(R.id.tv_doctor_hospital);
		tv_doctor_phone = (TextView) findViewById(R.id.tv_doctor_phone);
		tv_doctor_level = (TextView) findViewById(R.id.tv_doctor_level);

		tv_jujue = (TextView) findViewById(R.id.tv_jujue);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		linear = (LinearLayout) findViewById(R.id.linear);

		healthdoc_layout_info = (RelativeLayout) findViewById(R.id.healthdoc_layout_info);
	}

	@Override
	public void initData() {
		// Expects the intent to carry a "data" bundle; Bundle.getInt yields 0 when "referralId" is
		// absent.
		Bundle bundle = getIntent().getBundleExtra("data");
		referralId = bundle.getInt("referralId");
	}

	@Override
	public void setListener() {
		tv_jujue.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
		healthdoc_layout_info.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		Bundle data;
		switch (v.getId()) {
		// The status sent is the same value stored in choose, so the request and the later tip
		// message agree.
		case R.id.tv_jujue:
			choose = 2;
			takeStatus(2);
			break;
		case R.id.tv_agree:
			choose = 1;
			takeStatus(1);
			break;
		case R.id.healthdoc_layout_info:
			// patient is set only by the detail response, so a tap before it arrives does nothing.
			if (patient == null) {
				break;
			}
			data = new Bundle();
			data.putInt("userid", patient.getId());
			skip(HealthDocActivity.class, data, false);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks registered under both request codes used by this screen.
		baseCallBack.onDestroy(30609);
		baseCallBack.onDestroy(30607);
	}

	/** 获取转诊详情 */
	private void getData() {
		// The code 30609 is both the request's code and the callback key, and the reply is parsed
		// as ReferralUserInfoResponseBean.
		ReferralUserInfoRequestBean requestBean = new ReferralUserInfoRequestBean(
				30609, referralId);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
				requestBean, baseCallBack.getCallBack(
						30609,
						ReferralUserInfoResponseBean.class));
	}

	/** 接收转诊 同意与拒绝 */
	private void takeStatus(int status) {
		// Status 1 or 2 is posted for this referral; only success matters, so the reply is parsed
		// as the generic CommonResponseBean.
		DoReferralInfoRequestBean requestBean = new DoReferralInfoRequestBean(
				30607, referralId, status);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
				requestBean, baseCallBack.getCallBack(
						30607, CommonResponseBean.class));
	}

	public <T> void onSuccessCallBack(T bean, String                                                                                                                                                                             tag) {
		super.onSuccessCallBack(bean, tag);
		// The callback tag is matched by suffix against the request code, which decides between
		// the detail branch and the status branch.
		if (tag.endsWith(String.valueOf(30609))) { // 获取转诊详情
			ReferralUserInfoResponseBean b = (ReferralUserInfoResponseBean) bean;
			doctor = b.getDoctor();
			patient = b.getPatient();
			tv_name.setText(PublicUtil.formatPatientName(patient));
			int sex = patient.getSex();
			// Sex 0 selects the male label and default avatar; any other value selects the female
			// ones, and the raw value is kept as the view's tag.
			tv_sex.setText(getString(sex == 0 ? R.string.man : R.string.woman));
			tv_sex.setTag(sex);
			ImageLoaderUtil.displayRoundedCorner(
					WAPI.urlFormatRemote(patient.getImage()), img_head, 150,
					sex == 0 ? R.drawable.man : R.drawable.woman, null);
			tv_age.setText(StringUtil.formatStr(
					getString(R.string.health_doc_age), patient.getAge()));

			String type = StringUtil.StrTrim(patient.getType());
			HomeUtil.setSugarColorType(tv_type, type);
			String dataTime = patient.getConfirmed();
			// A blank confirmation time is replaced by the "not filled in" string before
			// formatting.
			tv_confirmtime.setText(StringUtil.formatStr(
					getString(R.string.health_doc_format_confirm),
					StringUtil.isBlank(dataTime) ? getString(R.string.health_doc_unwrote)
							: dataTime));

			// The doctor's sex arrives as text and is converted with StrTrimInt; 0 picks the male
			// doctor placeholder image.
			int sexDoctor = StringUtil.StrTrimInt(doctor.getSex());
			ImageLoaderUtil.displayRoundedCorner(
					WAPI.urlFormatRemote(doctor.getImage()), img_doctor_head,
					150,
					sexDoctor == 0 ? R.drawable.doctor_man
							: R.drawable.doctor_woman, null);
			tv_doctor_name.setText(StringUtil.StrTrim(doctor.getName()));// 姓名
			tv_doctor_level
					.setText(StringUtil.StrTrim(doctor.getLevel()));// 等级
			tv_doctor_phone.setText(StringUtil.StrTrim(doctor.getMobile()));// 手机号
			// The hospital name is shown after a fixed label without trimming, unlike the other
			// doctor fields.
			tv_doctor_hospital.setText("所属医院："
					+ doctor.getHospital());
			// State 0 means unhandled and shows the accept/refuse row; any other state hides it,
			// so an already handled referral offers no buttons.
			if (StringUtil.StrTrimInt(b.getState()) == 0) {// 0=未处理
				linear.setVisibility(View.VISIBLE);
			} else {
				linear.setVisibility(View.GONE);
			}
		} else if (tag.endsWith(String.valueOf(30607))) {// 处理转诊
			// Hides the buttons once the status is accepted by the server, so the choice cannot be
			// sent twice from this screen.
			linear.setVisibility(View.GONE);
			if (choose == 2) {
				// The tip goes to the doctor's chat account as a one-to-one session, and its text
				// says the patient's referral was refused.
				IMMessage message = MessageBuilder.createTipMessage(
						doctor.getAccount(), SessionTypeEnum.P2P);
				message.setContent("拒绝了" + patient.getName() + "转诊信息");
				NIMClient.getService(MsgService.class).sendMessage(message,
						true);
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putSerializable("message", message);
				intent.putExtra("data", data);
				// Result code 101 carries the sent message, serialized under "message" inside a
				// "data" bundle, for the screen that started this one.
				setResult(101, intent);
			} else {
				IMMessage message = MessageBuilder.createTipMessage(
						doctor.getAccount(), SessionTypeEnum.P2P);
				// Same flow as the refusal branch; only the tip text differs, saying the referral
				// was accepted.
				message.setContent("同意了" + patient.getName() + "转诊信息");
				NIMClient.getService(MsgService.class).sendMessage(message,
						true);
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putSerializable("message", message);
				intent.putExtra("data", data);
				setResult(101, intent);
			}

		}

	}

}
