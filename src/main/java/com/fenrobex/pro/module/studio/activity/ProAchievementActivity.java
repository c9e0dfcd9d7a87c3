/*
 * Shows a doctor's achievement screen. onCreate finds the header and statistic views, then posts
 * one request with code 120202 for the current doctor, so the success callback finds its views
 * already bound. When the matching reply arrives it fills the score, counts and doctor details.
 * Each count also picks one of three background drawables by size through getPeopleDrawable, and
 * the brand text opens a web page.
 */
package com.fenrobex.pro.module.studio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.studio.bean.AchievementBean;
import com.fenrobex.pro.module.studio.response.AchievementResponseBean;

public class ProAchievementActivity extends BaseActivity {

	private ImageView iv_pic;
	private TextView tv_name, tv_name_tip, tv_department, tv_title,
			tv_address, tv_score;
	private RatingBar ratingbar;
	private TextView tv_create_brand, tv_total_visit, tv_total_order,
			tv_addedyday, tv_percent_fav, tv_total_patient,
			tv_internet_patient, tv_flup_patient, tv_total_essay, tv_fav_essay;
	private ImageView iv_visit, iv_addedyday, iv_total_patient,
			iv_internet_patient, iv_flup_patient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chievement);
		initTitle();
		initView();
		initData();
		setListener();
		requestAchievementBean();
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
		setTitleLeft();
		setTitle(getString(R.string.pro_achievement_title));
	}

	@Override
	public void initView() {
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name_tip = (TextView) findViewById(R.id.tv_name_tip);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_score = (TextView) findViewById(R.id.tv_score);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		// The rating bar is disabled so it only displays the score from the response and ignores
		// touches.
		ratingbar.setEnabled(false);

		tv_create_brand = (TextView) findViewById(R.id.tv_create_brand);
		iv_visit = (ImageView) findViewById(R.id.iv_visit);
		iv_addedyday = (ImageView) findViewById(R.id.iv_addedyday);
		iv_total_patient = (ImageView) findViewById(R.id.iv_total_patient);
		iv_internet_patient = (ImageView) findViewById(R.id.iv_internet_patient);
		iv_flup_patient = (ImageView) findViewById(R.id.iv_flup_patient);

		tv_total_visit = (TextView) findViewById(R.id.tv_total_visit);
		tv_addedyday = (TextView) findViewById(R.id.tv_addedyday);
		tv_total_order = (TextView) findViewById(R.id.tv_total_order);
		tv_percent_fav = (TextView) findViewById(R.id.tv_percent_fav);
		tv_total_patient = (TextView) findViewById(R.id.tv_total_patient);
		tv_internet_patient = (TextView) findViewById(R.id.tv_internet_patient);
		tv_flup_patient = (TextView) findViewById(R.id.tv_flup_patient);
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {
		// Only the brand text gets a click listener; the activity itself is the listener, and
		// onClick routes it by view id.
		tv_create_brand.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Opens the brand page in WebViewActivity2, with the address built by
		// WAPI.urlFormatRemoteNew from a relative path and the title taken from resources.
		case R.id.tv_create_brand:
			WebViewActivity2.startActivity(
					this,
					WAPI.urlFormatRemoteNew("events/fenrobex-docApp/DocBrand.html"),
					getString(R.string.pro_achievement_create_brand));
			break;
		default:
			break;
		}
	}

	private void requestAchievementBean() {
		// The request carries code 120202, a 0 and the doctor id from GlobalConfig; the same code
		// is given to getCallBack so the reply can be recognised in onSuccessCallBack.
		CommonRequestBean mBean = new CommonRequestBean(120202,
				0, GlobalConfig.getDoctorId());
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBaseV4(
						mBean,
						baseCallBack.getCallBack(120202,
								AchievementResponseBean.class));
	}

	@Override
	public <T> void onSuccessCallBack(T data, String tag) {
		super.onSuccessCallBack(data, tag);
		// Replies are told apart by a tag ending in the request code, so only the reply to
		// requestAchievementBean is handled here.
		if (tag.endsWith(String.valueOf(120202))) {
			AchievementResponseBean bean = (AchievementResponseBean) data;
			AchievementBean achievement = bean.getAchievement();

			// The achievement and doctor parts are checked for null separately, so a reply holding
			// only one of them still fills that half of the screen.
			if (achievement != null) {
				// The recommend heat is shown as text and also parsed as a float for the stars; a
				// value of "4.5" sets the rating to 4.5.
				tv_score.setText(achievement.getRecommendHeat() + "");
				ratingbar.setRating(Float.parseFloat(achievement
						.getRecommendHeat()));
				tv_total_visit.setText(achievement.getTotalVisit() + "");
				tv_addedyday.setText(achievement.getAddedyday() + "");
				tv_total_order.setText(achievement.getTotalOrder() + "");
				tv_percent_fav.setText(achievement.getPercentOfFav() + "");
				tv_total_patient.setText(achievement.getTotalPatient() + "");
				tv_internet_patient.setText(achievement.getInternetPatient()
						+ "");
				tv_flup_patient.setText(achievement.getFlupPatient() + "");

				// Each count picks its icon through getPeopleDrawable; for example, a total visit
				// count of 120 and a count of 30 get different icons.
				iv_visit.setBackgroundResource(getPeopleDrawable(achievement
						.getTotalVisit()));
				iv_addedyday.setBackgroundResource(getPeopleDrawable(achievement
						.getAddedyday()));
				iv_total_patient
						.setBackgroundResource(getPeopleDrawable(achievement
								.getTotalPatient()));
				iv_internet_patient
						.setBackgroundResource(getPeopleDrawable(achievement
								.getInternetPatient()));
				iv_flup_patient
						.setBackgroundResource(getPeopleDrawable(achievement
								.getFlupPatient()));
			}

			DoctorBean doctor = bean.getDoctor();
			if (doctor != null) {
				tv_name.setText(doctor.getName());
				tv_department.setText(doctor.getDepartment());
				tv_title.setText(doctor.getLevel());
				tv_address.setText(doctor.getHospital());
				// The avatar path is turned into a full address by WAPI.urlFormatRemote and shown
				// rounded, with chat_default_protrait passed as the fallback drawable.
				ImageLoaderUtil
						.displayRounded(
								WAPI.urlFormatRemote(doctor.getImage()),
								iv_pic, 150, R.drawable.chat_default_protrait);
			}
		}
	}

	/**
	 * Maps a count to one of three drawables: 49 gives onepeople, 50 to 99 give totalpatient, and
	 * 100 or more give totalvisit; negative counts also fall in the first band.
	 */
	private int getPeopleDrawable(int total) {
		if (total < 50) {
			return R.drawable.workroom_achievement_onepeople;
		} else if (total < 100) {
			return R.drawable.workroom_achievement_totalpatient;
		} else {
			return R.drawable.workroom_achievement_totalvisit;
		}
	}
}
