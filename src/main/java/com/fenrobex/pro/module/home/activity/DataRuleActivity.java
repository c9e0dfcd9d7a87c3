/*
 * Lets a verified doctor draw a data bonus once a day and shows the running totals. onCreate asks
 * the server for today's draw count through getTodayTimes, and the 10801 reply sets the draw
 * button's state and fills the day and data labels. Tapping the button opens a DialogUtil dialog
 * whose choice comes back through onClickCallBack as a "type" value. Type 1 checks verification
 * and profile fields, picks an amount and posts it through addFlow. A successful 10802 reply
 * disables the button, shows the result dialog and fetches the counts again; each request is
 * paired with its reply by the numeric tag given to baseCallBack.getCallBack.
 */
package com.fenrobex.pro.module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.home.request.AddFlowRequestBean;
import com.fenrobex.pro.module.home.response.GetTodayTimesResponse;
import com.fenrobex.pro.module.mine.activity.ApproveActivity;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;

import java.util.Calendar;

public class DataRuleActivity extends BaseActivity implements OnClickCallBackListener {

	private Button btn_chou_data;
	private TextView tv_days;
	private TextView tv_data;
	private boolean timeBool = false;
	/**
	 * Amount chosen in onClickCallBack and sent by addFlow. It is kept in a field so the 10802
	 * success handler can show it and recognise the first-draw value 100.
	 */
	private int num;
	/**
	 * Together with month and day, this forms the cutoff that isOverTime compares against; month
	 * uses Calendar's zero-based numbering.
	 */
	private int year = 2016;
	private int month = 4;
	private int day = 1;
	/**
	 * Filled from the saved doctor in onResume and checked before a draw; the draw path calls
	 * isEmpty on it, so it must be set by then.
	 */
	private String experience;
	private String skill;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_rule);

		initTitle();
		initView();
		initData();
		setListener();

		// Runs once here, then again after a successful draw and when MineDataActivity returns
		// result 1.
		getTodayTimes();
	}

	@Override
	public void initTitle() {
		setTitle(getResources().getString(R.string.rule_title));
		setTitleLeft();
		setTitleRight(getResources().getString(R.string.data_right));

	}

	@Override
	public void initView() {
		tv_days = (TextView) findViewById(R.id.tv_days);
		tv_data = (TextView) findViewById(R.id.tv_data);
		btn_chou_data = (Button) findViewById(R.id.btn_chou_data);

		
	}

	@Override
	protected void onResume() {
		super.onResume();
		DoctorBean doctor = GlobalConfig.getDoctor();
		if(doctor != null){
			// Re-read on every resume, so profile changes made in another screen count on the next
			// tap.
			experience = StringUtil.StrTrim(doctor.getExperience());
			skill = StringUtil.StrTrim(doctor.getSkill());
		}
	}
	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
		btn_chou_data.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			// onActivityResult checks for request code 1 before reloading the counts.
			startActivityForResult(new Intent(this, MineDataActivity.class), 1);
			break;
		case R.id.btn_chou_data:
			// Before the cutoff the dialog carries type 1, which leads to a draw. After it, the
			// dialog carries type 3, which only opens MineDataActivity.
			if(isOverTime()){
				DialogUtil.showLiuLiang(this, this, 1);
			}else{
				DialogUtil.showLiuLiangOver(this, this, 3);
			}
			
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These are the same tags given to getCallBack in getTodayTimes and addFlow.
		baseCallBack.onDestroy(10802);
		baseCallBack.onDestroy(10801);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T response, String urlTag) {
		super.onSuccessCallBack(response, urlTag);
		if (urlTag.endsWith(String.valueOf(10802))) {
			// Type 2 in the result dialog routes to MineDataActivity through onClickCallBack. The
			// button is disabled at once, before the new count arrives.
			DialogUtil.showChouLiuLiang(this, this, 2, num);
			btn_chou_data.setBackgroundResource(R.drawable.data_take_off);
			btn_chou_data.setText(getResources().getString(R.string.chou_data_close));
			btn_chou_data.setEnabled(false);
			getTodayTimes();

			// 100 is chosen only when the stored draw count is 0. Setting times to 1 and saving
			// the user makes every later draw use the random range.
			if (num == 100) {
				DoctorBean doctor = GlobalConfig.getDoctor();
				doctor.setTimes(1);
				DataModule.getInstance().saveLoginedUserInfo(doctor);
			}

		} else if (urlTag.endsWith(String.valueOf(10801))) {
			GetTodayTimesResponse flowBean = (GetTodayTimesResponse) response;
			if (flowBean != null) {
				
				// Before the cutoff the button is enabled only while the server count is below 1,
				// which allows one draw per day. After the cutoff it keeps the off background but
				// stays enabled, so a tap can still reach the type 3 dialog.
				if(isOverTime()){
					if(StringUtil.StrTrimInt(flowBean.getTimes()) < 1){
						btn_chou_data.setBackgroundResource(R.drawable.data_take_on);
						btn_chou_data.setText(getResources().getString(R.string.chou_data));
						btn_chou_data.setEnabled(true);
					}else{
						btn_chou_data.setBackgroundResource(R.drawable.data_take_off);
						btn_chou_data.setText(getResources().getString(R.string.chou_data_close));
						btn_chou_data.setEnabled(false);
					}
					}else{
						btn_chou_data.setBackgroundResource(R.drawable.data_take_off);
						btn_chou_data.setText(getResources().getString(R.string.chou_data));
						btn_chou_data.setEnabled(true);
					}
					
				// The suffix "天" means days; the data total gets an "M" suffix.
				tv_days.setText(StringUtil.StrTrim(flowBean.getTotalDay()) + "天");
				tv_data.setText(StringUtil.StrTrim(flowBean.getCurrentFlow()) + "M");
				}
			}

		}

	/**
	 * 获取今日抽取次数及流量
	 */
	private void getTodayTimes() {
		CommonRequestBean requestBean = new CommonRequestBean(10801, 0,GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
				baseCallBack.getCallBack(10801, GetTodayTimesResponse.class));
	}

	/**
	 * 抽取流量
	 */
	private void addFlow(int flow) {
		
		AddFlowRequestBean requestBean = new AddFlowRequestBean(10802,GlobalConfig.getDoctorId(),flow);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(10802, GetTodayTimesResponse.class));
	}

	@Override
	protected void onActivityResult(int arg0, int resultCode, Intent intent) {
		super.onActivityResult(arg0, resultCode, intent);
		// Only request 1 that returns result 1 triggers a reload.
		if(arg0 == 1 && resultCode == 1){
			getTodayTimes();
		}
	}
	
	@Override
	public void onClickCallBack(Bundle b) {
		if (b != null) {
			// These type values match the ones passed to the DialogUtil show methods: 1 from the
			// draw prompt, 2 from the result dialog and 3 from the after-cutoff dialog.
			int type = StringUtil.StrTrimInt(b.get("type"));
			MyUtil.showLog("dialog_callback", "type=" + type);
			switch (type) {
			case 1:
				// Only doctors whose isverify is 1 may draw; everyone else gets a permission
				// toast.
				if(StringUtil.StrTrimInt(GlobalConfig.getDoctor().getIsverify()) == 1){
					if(!experience.isEmpty()&&!skill.isEmpty()){//资料已完善
						if(StringUtil.StrTrimInt(GlobalConfig.getDoctor().getTimes()) == 0){
							num = 100;
						}else{
							// Math.random() lies in [0,1), so the amount is 1 to 8. For example,
							// 0.99 gives 1 + 7.92 = 8.92, which is cast to 8.
							num = (int) (1 + Math.random() * (8));
						}
						addFlow(num);
					}else{
						// If either profile field is empty, the user is offered a jump to
						// ApproveActivity instead of a draw.
						DialogUtil.confirmDialog(this, getString(R.string.approve_write_you_information),
								getString(R.string.basic_confirm), getString(R.string.basic_cancel),
								new DialogUtil.ConfirmDialog() {

									@Override
									public void onOKClick(Bundle b) {
										skip(ApproveActivity.class, false);
									}

									@Override
									public void onCancleClick() {
									}
								}).show();
					}
				}else{
					ToastUtil.showToast(getResources().getString(R.string.mine_toast_permission));
				}
				break;
			case 2:
				skip(MineDataActivity.class, false);
				break;
			case 3:
				skip(MineDataActivity.class, false);
				break;

			}
		}
		
	}

	/**
	 * Builds a calendar from the current moment with only year, month and day replaced, so the
	 * time of day is kept. It returns true while now is earlier than that cutoff.
	 */
	private boolean isOverTime() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		Calendar calAfter = Calendar.getInstance();
		return calAfter.getTimeInMillis()<cal.getTimeInMillis();
	}

}
