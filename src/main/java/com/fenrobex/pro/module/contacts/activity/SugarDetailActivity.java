/*
 * Shows one patient's blood-sugar readings for a chosen date window. On creation it reads the
 * patient id from the launch intent and sends four REST requests: patient profile, target bounds,
 * record list and statistics. Their results come back through onSuccessCallBack and
 * onFailureCallBack, matched by the numeric code at the end of the request url. Records are
 * grouped per day into dataList, which feeds both the table adapter and a chart built by filling
 * an HTML asset template into the WebView. The date pickers change startTime/endTime and refetch
 * records and statistics, and the other taps open related screens or send a referral summary as an
 * instant message.
 */
package com.fenrobex.pro.module.contacts.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.bean.SugarBean;
import com.fenrobex.pro.common.bean.SugarStatisticsBean;
import com.fenrobex.pro.common.bean.SugarValueBean;
import com.fenrobex.pro.common.bean.UplowValueBean;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.FileUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ScrollListView;
import com.fenrobex.pro.component.netim.bean.NimUserBean;
import com.fenrobex.pro.component.netim.cache.NetIMUserInfoCache;
import com.fenrobex.pro.module.contacts.adapter.SugarTableListAdapter;
import com.fenrobex.pro.module.contacts.request.GetSugarStaticsRequestBean;
import com.fenrobex.pro.module.contacts.request.SugarValueListRequestBean;
import com.fenrobex.pro.module.contacts.response.GetPatientResponseBean;
import com.fenrobex.pro.module.contacts.response.GetSugarStaticsResponseBean;
import com.fenrobex.pro.module.contacts.response.GetUplowValueResponseBean;
import com.fenrobex.pro.module.contacts.response.SugarValueListResponseBean;
import com.fenrobex.pro.module.home.util.HomeUtil;
import com.fenrobex.pro.module.login.activity.SplashScreenActivity;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.sugar.activity.BloodSugarRecordListActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SugarDetailActivity extends BaseActivity implements OnClickCallBackListener {

	/**
	 * The chart view. It stays invisible from each record request until onPageFinished runs for
	 * the loaded template.
	 */
	private WebView webView = null;
	private TextView tv_time_from, tv_time_end, chartTextView;
	private SugarTableListAdapter adapter;
	private ScrollListView listView;
	/**
	 * Picker seed values handed to DialogUtil.showDateDialog. They are overwritten with whatever
	 * the date callback reports once a pick is accepted.
	 */
	private int startYear, startMonth, startDay, endYear, endMonth, endDay;
	private ImageView chart_img, progressBarImageView;
	private Button btn_fullsc, btn_zhuan,btn_sgchart;
	/**
	 * Only the first parameter is filled, with a yyyy-MM-dd style date string.
	 */
	private String timeStartFormat = "自%s", timeEndFormat = "至%s";
	/**
	 * The same list instance is handed to the adapter in initView, so loadChart clears and refills
	 * it in place and then only needs notifyDataSetChanged.
	 */
	private List<SugarBean> dataList = new ArrayList<>();
	/**
	 * Target ranges from the 20205 response. It is refilled in place because the adapter holds it
	 * through setLine, and it is also passed as a Serializable extra to the chart and
	 * bound-setting screens.
	 */
	private ArrayList<UplowValueBean> uplowList = new ArrayList<UplowValueBean>();
	private TextView tv_sugar_bound, tv_sugar_low, tv_sugar_normal,tv_sugar_high;
	private FrameLayout chart_layout;
	private int patientId;
	/**
	 * endTime is kept one day past the last shown day. Requests therefore send the day after the
	 * displayed end date.
	 */
	private String startTime, endTime;
	/**
	 * Date format string read from resources. It is used for every startTime/endTime parse and
	 * date shift.
	 */
	private String TIMEMODULE;
	/**
	 * Set only when the 20106 response arrives. Until then, handlers that read it must cope with
	 * null.
	 */
	private PatientBean pb;
	private int exclusive;
	private String name, image;
	/**
	 * Packs patientId and falg into a nested Bundle under the "data" extra, the place
	 * printKeyValue falls back to.
	 */
	public static void start(Context context, int patientId, boolean falg) {
		Bundle bundle = new Bundle();
		bundle.putInt("patientId", patientId);
		bundle.putBoolean("falg", falg);
		Intent intent = new Intent();
		intent.setClass(context, SugarDetailActivity.class);
		intent.putExtra("data", bundle);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sugardetail);
		// This must run before the check below, because it is the only place patientId is assigned
		// before the requests start.
		printKeyValue();

		// A zero id means neither extra source produced a usable number. The screen closes before
		// any request is sent.
		if (patientId == 0) {
			ToastUtil.showToast(getString(R.string.basic_data_error));
			finish();
			return;
		}
		initTitle();
		initView();
		initData();
		setListener();
		// The four calls are independent and their responses may arrive in any order. Each is
		// dispatched on its own code in onSuccessCallBack.
		getPatient();
		getUplowValue();
		requestSugarValueList();
		getSugarStatictics();
	}

	@Override
	public void initTitle() {
		setTitle(getResources().getString(R.string.sugar_title));
		setTitleLeft();
		setTitleRight(getResources().getString(R.string.sugar_record_day));
	}

	@Override
	public void initView() {
		tv_time_from = (TextView) findViewById(R.id.time_tv_from);
		tv_time_end = (TextView) findViewById(R.id.time_tv_end);
		chart_img = (ImageView) findViewById(R.id.chart_img);
		chart_layout = (FrameLayout) findViewById(R.id.chart_layout);
		webView = (WebView) findViewById(R.id.webView);
		progressBarImageView = (ImageView) findViewById(R.id.progressBarImageView);
		chartTextView = (TextView) findViewById(R.id.textView);
		btn_fullsc = (Button) findViewById(R.id.sugardetail_btn_fullsc);
		btn_zhuan = (Button) findViewById(R.id.btn_zhuan);
		btn_sgchart=(Button) findViewById(R.id.sugardetail_btn_sgchart);
		tv_sugar_bound = (TextView) findViewById(R.id.sugardetail_tv_bound);
		tv_sugar_low = (TextView) findViewById(R.id.sugar_statistics_tv_low_num);
		tv_sugar_normal = (TextView) findViewById(R.id.sugar_statistics_tv_normal_num);
		tv_sugar_high = (TextView) findViewById(R.id.sugar_statistics_tv_high_num);
		listView = (ScrollListView) findViewById(R.id.sugardetail_list);

		webView.setBackgroundColor(this.getResources().getColor(R.color.background_color));
		webView.setVisibility(View.INVISIBLE);

		// 设置图标占屏幕宽度的百分比，不管设备的分辨率是多好，永远都是这个百分比。
		int chart_height =  510 *AppUtil.getScreenWidth(this) / 1080;// 设计的图标高度/设计的屏幕宽度 由屏幕的实际宽度计算图标高度
		// The params object is changed in place and never reassigned to the view. The new height
		// takes effect because the WebView has not been laid out yet during onCreate.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
		params.height = chart_height;

		chartTextView.setVisibility(View.INVISIBLE);
		chartTextView.setTextColor(this.getResources().getColor(R.color.color_text_gray_dark));

		// list
		adapter = new SugarTableListAdapter(this);
		adapter.setData(dataList);
		listView.setAdapter(adapter);

		initWebView();
	}

	@Override
	public void initData() {
		TIMEMODULE = getString(R.string.time_format_10);
		String date = TimeUtil.getInstance().getStandardDate(TIMEMODULE);
		// For a current day D, endTime becomes D+1 and startTime becomes D-6. That gives a
		// seven-day window whose exclusive end is tomorrow.
		endTime = TimeUtil.getInstance().dateAdd(1, date, TIMEMODULE, Calendar.DATE);// 当前时间+1天
		startTime = TimeUtil.getInstance().dateAdd(-7, endTime, TIMEMODULE, Calendar.DATE);

		startYear = TimeUtil.getInstance().getTimeValueByCalendarType(startTime, Calendar.YEAR, TIMEMODULE);
		startMonth = TimeUtil.getInstance().getTimeValueByCalendarType(startTime, Calendar.MONTH, TIMEMODULE);
		startDay = TimeUtil.getInstance().getTimeValueByCalendarType(startTime, Calendar.DATE, TIMEMODULE);

		endYear = TimeUtil.getInstance().getTimeValueByCalendarType(endTime, Calendar.YEAR, TIMEMODULE);
		endMonth = TimeUtil.getInstance().getTimeValueByCalendarType(endTime, Calendar.MONTH, TIMEMODULE);
		// One day is subtracted so the end picker opens on today, matching the label, rather than
		// on the exclusive endTime.
		endDay = TimeUtil.getInstance().getTimeValueByCalendarType(endTime, Calendar.DATE, TIMEMODULE) - 1;
		
		tv_time_from.setText(String.format(timeStartFormat, startTime));
		// The label shows today's date, not endTime, which is one day later.
		tv_time_end.setText(String.format(timeEndFormat, date));
	}

	@Override
	public void setListener() {
		findViewById(R.id.time_layout_from).setOnClickListener(this);
		findViewById(R.id.time_layout_end).setOnClickListener(this);
		chart_layout.setOnClickListener(this);
		chart_img.setOnClickListener(this);
		btn_fullsc.setOnClickListener(this);
		tv_sugar_bound.setOnClickListener(this);
		btn_zhuan.setOnClickListener(this);
		btn_sgchart.setOnClickListener(this);
	}

	private void printKeyValue() {
		// A top-level "patientId" string extra takes precedence. When it trims to empty, the
		// values come from the "data" bundle written by start().
		String value = StringUtil.StrTrim(getIntent().getExtras().getString("patientId"));
		if (!"".equals(value)) {
			try {
				patientId = Integer.parseInt(value);
			} catch (Exception e) {
				// A non-numeric string leaves patientId at 0, which onCreate treats as invalid
				// input.
				patientId = 0;
			}
			MyUtil.showLog("patientId",patientId+"");
		} else {
			Bundle b = getIntent().getBundleExtra("data");
			if (b != null) {
				patientId = b.getInt("patientId", 0);
				// exclusive, image and name are only read in this branch. They are forwarded later
				// when the record list screen is opened.
				exclusive = b.getInt("exclusive");
				this.image = b.getString("image");
				this.name = b.getString("name");
			}
		}
	}

	private void requestSugarValueList() {
		// The chart and its message are hidden and the spinner is shown. onPageFinished or
		// loadChartFailed reverses this.
		webView.setVisibility(View.INVISIBLE);
		chartTextView.setVisibility(View.INVISIBLE);
		showChartLoading(true);
		// The last two constructor arguments are fixed at 1 and 0 for every record request.
		SugarValueListRequestBean requestBean = new SugarValueListRequestBean(patientId, startTime, endTime, 1, 0);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(20201, SugarValueListResponseBean.class));
	}

	private void getSugarStatictics() {
		GetSugarStaticsRequestBean requestBean = new GetSugarStaticsRequestBean(patientId, startTime, endTime);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(20209, GetSugarStaticsResponseBean.class));
	}

	private void getUplowValue() {
		CommonRequestBean uplowValueRequestBean = new CommonRequestBean(20205, patientId, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(uplowValueRequestBean, baseCallBack.getCallBack(20205, GetUplowValueResponseBean.class));
	}
	private void getPatient() {
		CommonRequestBean requestBean = new CommonRequestBean(20106, patientId, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(20106, GetPatientResponseBean.class));
	}
	private void getReferralPatientInfo() {
		// Unlike the other profile request, this one passes 0 instead of the doctor id.
		CommonRequestBean requestBean = new CommonRequestBean(30604, patientId, 0);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.getCallBack(30604, GetPatientResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases each registered callback by its request code, so late responses are not
		// delivered to a destroyed activity. All five codes used by this screen are listed.
		baseCallBack.onDestroy(20201);
		baseCallBack.onDestroy(20209);
		baseCallBack.onDestroy(20205);
		baseCallBack.onDestroy(20106);
		baseCallBack.onDestroy(30604);
	}

	@Override
	public <T> void onSuccessCallBack(T object, String url) {
		MyUtil.showLog("11111", url+"");
		super.onSuccessCallBack(object, url);
		// Dispatch is by suffix match of the request url against the numeric code used when the
		// callback was registered.
		if (url.endsWith(String.valueOf(20201))) {
			SugarValueListResponseBean bean = (SugarValueListResponseBean) object;
			List<SugarValueBean> beanList = bean.getRecordList();
			MyUtil.showLog("获取血糖记录成功");
			if (beanList != null && beanList.size() > 0) {
				MyUtil.showLog("加载血糖记录成功，数据集大小 " + beanList.size());
				loadChart(beanList);
			} else {
				// An empty or missing record list is shown as failure tag 1, using the server's
				// message as the chart text.
				loadChartFailed(bean.getErrMsg(), 1);
			}

		} else if (url.endsWith(String.valueOf(20209))) {
			GetSugarStaticsResponseBean bean = (GetSugarStaticsResponseBean) object;
			showSugarStaictics(bean.getSugarStatisticsBean());
		} else if (url.endsWith(String.valueOf(20205))) {
			GetUplowValueResponseBean bean = (GetUplowValueResponseBean) object;
			List<UplowValueBean> listBean = bean.getUplowList();
			// An empty bound list keeps the previous bounds and label unchanged.
			if (listBean != null && listBean.size() > 0) {
				uplowList.clear();
				uplowList.addAll(listBean);
				showSugarBound();
				adapter.setLine(uplowList);
			}

		} else if (url.endsWith(String.valueOf(20106))) {
			GetPatientResponseBean patientResponseBean = (GetPatientResponseBean) object;
			pb = patientResponseBean.getPatient();
			// The title gains the patient name only after this response arrives. The patient is
			// also cached for the IM layer.
			setTitle(pb.getPatientName() + "-" + getResources().getString(R.string.sugar_title));
			NetIMUserInfoCache.getInstance().addUser(NimUserBean.copyFromPatientBean(pb));

		} else if (url.endsWith(String.valueOf(30604))) {
			GetPatientResponseBean patientResponseBean = (GetPatientResponseBean) object;
			PatientBean pb = patientResponseBean.getPatient();
			if (null != pb) {
				// An id that is null or not above 0 is treated as a failed lookup, and the server
				// message is shown instead of sending the referral.
				if (StringUtil.StrTrimInt(pb.getId()) > 0) {
			    	sendZhuan(pb);
				} else {
					ToastUtil.showToast(patientResponseBean.getErrMsg());
				}
			} else {
				ToastUtil.showToast(patientResponseBean.getErrMsg());
			}
		}
	}

	@Override
	public void onFailureCallBack(String response, String url) {
		// Only record-list and statistics failures are surfaced. Failures for bounds, profile and
		// referral lookups are silently dropped.
		if (url.endsWith(String.valueOf(20201))) {
			loadChartFailed(response, 2);
		} else if (url.endsWith(String.valueOf(20209))) {
			ToastUtil.showToast(response);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is ignored. The bound-setting screen is started with code 1, and a result
		// code of 1 reloads bounds and records but not statistics.
		if (requestCode == 0) {
			return;
		}
		if (resultCode == 1) {
			getUplowValue();
			requestSugarValueList();
		}
	}

	private void loadChart(List<SugarValueBean> beanList) {
		// Groups records into one SugarBean per "MM/dd" day, placing each reading in a slot chosen
		// by its type. For example, types 0, 1 and 8 on the same day fill before-breakfast,
		// after-breakfast and the random slot of a single bean.
		if (dataList == null)
			dataList = new ArrayList<>();
		if (dataList.size() > 0)
			dataList.clear();

		List<String> xList = new ArrayList<>();

		for (int i = 0; i < beanList.size(); i++) {

			SugarValueBean bean = beanList.get(i);
			// Dates from different years with the same month and day fall into the same bean,
			// because only MM/dd is kept.
			String date = TimeUtil.getInstance().changeDateFormat(bean.getTime(), getString(R.string.time_format_19), "MM/dd");
			int index = getIndexByDate(date);
			SugarBean sugarBean = null;
			// xList records each day once, in the order it first appears in the response.
			if(!xList.contains(date)){
				 xList.add(date);
			}
			if (index >= 0) {
				sugarBean = dataList.get(index);
			}
			if (sugarBean == null) {
				sugarBean = new SugarBean();
				sugarBean.setDate(date);
			}

			// A missing type is stored as 0, so the reading lands in the before-breakfast slot. A
			// type outside 0–8 still creates the day entry but fills no slot.
			if (bean.getType() == null) {
				bean.setType(0);
			}

			switch (bean.getType()) {
			case 0:
				sugarBean.setBeforeBreakfast(bean);
				break;
			case 1:
				sugarBean.setAfterBreakfast(bean);
				break;
			case 2:
				sugarBean.setBeforeLunch(bean);
				break;
			case 3:
				sugarBean.setAfterLunch(bean);
				break;
			case 4:
				sugarBean.setBeforeDinner(bean);
				break;
			case 5:
				sugarBean.setAfterDinner(bean);
				break;
			case 6:
				sugarBean.setSleepRecord(bean);
				break;
			case 7:
				sugarBean.setMidNight(bean);
				break;
			case 8:
				sugarBean.setSuijiRecord(bean);
				break;
			}

			// An index of -1 means this day had no bean yet, so it is appended. Otherwise the same
			// bean is written back at its position.
			if (index == -1) {
				dataList.add(sugarBean);
			} else {
				dataList.set(index, sugarBean);
			}
		}

	    // Despite their names, these two buffers hold each day's minimum (beforeBreakfast) and
	    // maximum (afterBreakfast) as JavaScript-style pairs such as ['A',5.6]. A value of 0 is
	    // written as null so the chart shows a gap.
	    StringBuffer beforeBreakfast=new StringBuffer();
	    StringBuffer afterBreakfast=new StringBuffer();
		// Walks xList backwards, so the series lists days in reverse of their first-seen order.
		for (int i = xList.size()-1; i >= 0; i--) {
			int index = getIndexByDate(xList.get(i));
			float beforValue = 0, afterValue = 0;
			if (index >= 0) {
				afterValue = dataList.get(index).getMaxValue();
				beforValue = dataList.get(index).getMinValue();
			}
			// Negative values are skipped entirely. A comma is only appended when i > 0, which can
			// still leave a trailing comma if the i == 0 entry was skipped, and formatString
			// removes it.
			if (afterValue >= 0) {
				afterBreakfast.append("[");
				afterBreakfast.append("\'" + xList.get(i) + "\'");
				afterBreakfast.append(",");
				afterBreakfast.append(afterValue == 0 ? "null" : afterValue);
				afterBreakfast.append("]");
				if (i > 0) {
					afterBreakfast.append(",");
				}
			}
			if (beforValue >= 0) {
				beforeBreakfast.append("[");
				beforeBreakfast.append("\'" + xList.get(i) + "\'");
				beforeBreakfast.append(",");
				beforeBreakfast.append(beforValue == 0 ? "null" : beforValue);
				beforeBreakfast.append("]");
				if (i > 0) {
					beforeBreakfast.append(",");
				}
			}
		}

		MyUtil.showLog(" 格式化  餐前值  " + beforeBreakfast.toString() + " 餐后值  " + afterBreakfast.toString());
		btn_fullsc.setVisibility(View.VISIBLE);
		// Both series are substituted into the HTML template, and the table is refreshed from the
		// same dataList.
		loadChart(formatString(beforeBreakfast), formatString(afterBreakfast));
		adapter.notifyDataSetChanged();
	}

	private String formatString(StringBuffer beforeBreakfast2) {
		// Returns "" for a null or empty buffer. Otherwise only one trailing comma is removed.
		String result = "";
		if (beforeBreakfast2 != null && beforeBreakfast2.length() != 0) {
			result = beforeBreakfast2.toString();
			if (result.endsWith(",")) {
				result = result.substring(0, result.length() - 1);
			}
		}
		return result;
	}

	private void loadChart(String beforeBreakfast, String afterBreakfast) {
		int width = AppUtil.getScreenWidth(SugarDetailActivity.this);
		// The template's placeholders are replaced with the screen width, the WebView's current
		// height and the two series strings.
		String sBuffer = FileUtil.getFromAssets(getResources(), "sugardetail_chart.htm").replace("{$AndroidContainerWidth}", width + "").replace("{$AndroidContainerHeight}", webView.getHeight() + "")  .replace("{$before}", beforeBreakfast).replace("{$after}", afterBreakfast);
		// The assets base URL lets relative references in the template resolve to files under the
		// app's assets folder.
		webView.loadDataWithBaseURL("file:///android_asset/", sBuffer, "text/html", "utf-8", "");
	}

	/**
	 * Linear search by the MM/dd key, returning -1 when no bean has that date.
	 */
	private int getIndexByDate(String date) {
		for (int i = 0; i < dataList.size(); i++) {
			if (date.equals(dataList.get(i).getDate())) {
				return i;
			}
		}
		return -1;
	}

	private Spannable formatText(String message) {

		// 富文本
		SpannableString styledText = new SpannableString(message);
		// The message must be at least six characters long. For "偏低 3 次\n最低 3.9mmol/L", the last
		// six characters "mmol/L" get 11sp and everything before them gets 16sp.
		styledText.setSpan(new AbsoluteSizeSpan(16, true), 0, message.length() - 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new AbsoluteSizeSpan(11, true), message.length() - 6, message.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styledText;
	}

	private void showSugarStaictics(SugarStatisticsBean bean) {
		MyUtil.showLog("偏低",bean.getLowCounts()+"");
		// Each cell shows a count and a value to one decimal place, built from the statistics bean
		// fields.
		tv_sugar_low.setText(formatText(String.format("偏低 %1d 次\n最低 %2.1fmmol/L", formatValue(bean.getLowCounts()), formatValue(bean.getLowestValue()))));
		tv_sugar_normal.setText(formatText(String.format("正常 %1d 次\n平均 %2.1fmmol/L", formatValue(bean.getNormalCounts()), formatValue(bean.getAvgValue()))));
		tv_sugar_high.setText(formatText(String.format("偏高 %1d 次\n最高 %2.1fmmol/L", formatValue(bean.getHighCounts()), formatValue(bean.getHighestValue()))));
	}

	@SuppressWarnings("unchecked")
	private <T> T formatValue(T value) {
		if (value instanceof Float) {
			return value == null ? (T) Float.valueOf(0) : value;
		} else if (value instanceof Integer) {
			return value == null ? (T) Integer.valueOf(0) : value;
		}
		return value;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// When GlobalConfig.restart is 0, the splash screen is started before this screen
			// closes.
			if(GlobalConfig.restart==0){
				startActivity(new Intent(this, SplashScreenActivity.class));
			}
			finish();
			break;
		case R.id.btn_right:
			Bundle b = new Bundle();
			b.putInt("patientId", patientId);
			b.putString("name", name);
			b.putString("image", image);
			b.putInt("exclusive", exclusive);
			skip(BloodSugarRecordListActivity.class, b, false);
			break;
		// All three chart targets open the full chart with the current window and bounds.
		case R.id.chart_layout:
		case R.id.sugardetail_btn_fullsc:
		case R.id.chart_img:
			Bundle bundle = new Bundle();
			bundle.putInt("patientId", patientId);
			bundle.putString("startTime", startTime);
			bundle.putString("endTime", endTime);
			bundle.putSerializable("sugarBound", uplowList);
			skip(SugarLineChartActivity.class, bundle, false);
			break;
		case R.id.time_layout_from:
			DialogUtil.showDateDialog(SugarDetailActivity.this, R.color.default_titlebar, getString(R.string.basic_cancel), getString(R.string.basic_confirm), SugarDetailActivity.this, startYear, startMonth, startDay, 1);
			break;
		case R.id.time_layout_end:
			DialogUtil.showDateDialog(SugarDetailActivity.this, R.color.default_titlebar, getString(R.string.basic_cancel), getString(R.string.basic_confirm), SugarDetailActivity.this, endYear, endMonth, endDay, 2);
			break;
		case R.id.sugardetail_tv_bound:
			try {
				// The bound editor opens only when the switch value is 0. If pb has not arrived
				// yet, the resulting NullPointerException is caught and the tap does nothing.
				if (StringUtil.StrTrimInt(Integer.valueOf(pb.getUplowsetSwitch()))==0) {
					Bundle uplowBundle = new Bundle();
					uplowBundle.putInt("patient", pb.getId());
					uplowBundle.putSerializable("sugarbound", uplowList);
					Intent intent = new Intent(this, SetSugarBoundActivity.class);
					intent.putExtra("data", uplowBundle);
					startActivityForResult(intent, 1);
				}else {
					ToastUtil.showToast(getResources().getString(R.string.sugar_line_setting_false));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_zhuan:
			// The referral message is built only after the 30604 response confirms a patient with
			// a positive id.
			getReferralPatientInfo();
			break;
		case R.id.sugardetail_btn_sgchart:
			// This reads pb, so the click is ignored until the patient response from getPatient has arrived.
			if (pb == null) {
				break;
			}
			Bundle b1 = new Bundle();
			b1.putString("name", pb.getPatientName());
			b1.putString("content", WAPI.urlFormatRemoteNew("www/sugar/index.html"));
			b1.putInt("patientId", patientId);
			SGChartActivity.startActivity(this, b1, false, -1);
			break;
		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// JavaScript is needed for the chart template, and caching is turned off so each load uses
		// the current data.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setEnabled(false);
		webView.setClickable(false);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is kept inside the same WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Called after loadDataWithBaseURL finishes. It reveals the chart and stops the
				// spinner that requestSugarValueList started.
				webView.setVisibility(View.VISIBLE);
				showChartLoading(false);
			}
		});
	}

	/**
	 * The tag is 1 for an empty record list and 2 for a request failure. It is stored on the
	 * message view and both chart click targets.
	 */
	private void loadChartFailed(String message, int tag) {
		chartTextView.setText(message);
		chartTextView.setVisibility(View.VISIBLE);
		chartTextView.setTag(tag);
		chart_layout.setTag(tag);
		chart_img.setTag(tag);
		btn_fullsc.setVisibility(View.INVISIBLE);
		showChartLoading(false);
	}

	

	private void showChartLoading(boolean show) {
		// The progress view's background must be an AnimationDrawable, otherwise this cast throws.
		AnimationDrawable drawable = (AnimationDrawable) progressBarImageView.getBackground();
		if (show) {
			drawable.start();
			progressBarImageView.setVisibility(View.VISIBLE);
		} else {
			progressBarImageView.setVisibility(View.INVISIBLE);
			drawable.stop();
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
	public void onClickCallBack(Bundle data) {
		MyUtil.showLog("选择时间日期  反馈    data.toString " + data.toString());
		int year = data.getInt("year");
		int month = data.getInt("month");
		int day = data.getInt("day");
		StringBuffer buffer = new StringBuffer();
		// Builds a zero-padded yyyy-MM-dd string from the picker values. A pick after today is
		// rejected before either date changes.
		buffer.append(year);
		buffer.append("-");
		buffer.append(StringUtil.formatnum(month, "00"));
		buffer.append("-");
		buffer.append(StringUtil.formatnum(day, "00"));
		String time = buffer.toString();
		buffer.setLength(0);
		if (TimeUtil.getInstance().afterToday(time, null)) {
			ToastUtil.showToast(getString(R.string.check_time_future_error));
			return;
		}
		int type = data.getInt("type");
		if (type == 1) {
			// 选择的时间日期 格式化后即时间比终止日期大
			boolean startAfterEnd = TimeUtil.getInstance().judgeDateTime(time, endTime, TIMEMODULE);
			if (startAfterEnd) {
				ToastUtil.showToast("起始时间不能大于结束时间 " + "选择起始时间出错 ");
				return;
			}
			if (!time.equals(startTime)) {
				// 选择的时间日期  发生改变 重新设置起始日期数据
				startTime = time;

				startYear = year;
				startMonth = month;
				startDay = day;
				tv_time_from.setText(String.format(timeStartFormat, time));
				requestSugarValueList();
				getSugarStatictics();
			}
		} else {
			// An end pick is accepted only when judgeDateTime(time, startTime) returns true. It is
			// then stored one day later as the exclusive endTime, keeping the same convention as
			// initData.
			boolean afterStart = TimeUtil.getInstance().judgeDateTime(time, startTime, TIMEMODULE);
			if (afterStart) {
				String date = TimeUtil.getInstance().dateAdd(1, time, TIMEMODULE, Calendar.DATE);// 选择时间+1天
				if (!date.equals(endTime)) {
					endTime = date;
					endYear = year;
					endMonth = month;
					endDay = day;
					tv_time_end.setText(String.format(timeEndFormat, time));
					// Only records and statistics are refetched. The bounds do not depend on the
					// date window.
					requestSugarValueList();
					getSugarStatictics();
				}
			} else {
				ToastUtil.showToast("起始时间不能大于结束时间    " + "选择结束时间出错");
				return;
			}
		}
	}

	protected void showSugarBound() {
		String bef = "";
		String af = "";
		// A limit of 2 sets the before-meal text and 3 sets the after-meal text. If several
		// entries share a limit, the last one in the list wins.
		for (UplowValueBean bean : uplowList) {
			if (2==StringUtil.StrTrimInt(bean.getLimit())) {
				bef = String.format(Locale.CHINESE,"餐前目标: %1.1f - %2.1f mmol/L", bean.getLower(), bean.getUpper());
			}
			if (3==StringUtil.StrTrimInt(bean.getLimit())) {
				af = String.format(Locale.CHINESE,"餐后目标: %1.1f - %2.1f mmol/L", bean.getLower(), bean.getUpper());
			}
		}

		// If both texts joined by a space would not fit in the screen width minus the padding,
		// they are split onto two lines.
		if (tv_sugar_bound.getPaint().measureText(bef + " " + af) >= AppUtil.getScreenWidth(this) - tv_sugar_bound.getPaddingLeft() - tv_sugar_bound.getCompoundPaddingRight()) {
			tv_sugar_bound.setText(bef + "\n" + af);
		} else {
			tv_sugar_bound.setText(bef + " " + af);
		}
	}
	/*
	 * 转诊 发送消息文本
	 */
	private void sendZhuan(PatientBean bean) {

		// The name falls back from name to nickname to a localized "anonymous" string when each
		// trims to empty.
		String name = StringUtil.StrTrim(bean.getName());
		if ("".equals(name)) {
			name = StringUtil.StrTrim(bean.getNickName());
		}
		if ("".equals(name)) {
			name = getResources().getString(R.string.anonymity);
		}
		// A sex value of 0 maps to the male string, and anything else maps to the female string.
		String gender = StringUtil.StrTrimInt(bean.getSex()) == 0 ? getResources().getString(R.string.man) : getResources().getString(R.string.woman);
        int age = StringUtil.StrTrimInt(bean.getAge());
		// The diabetes type is read from the bean parameter.
		String sugarType = HomeUtil.getSugarType(StringUtil.StrTrim(bean.getType()));
		int low_number = StringUtil.StrTrimInt(bean.getSugarLowNum());
		int normal_number = StringUtil.StrTrimInt(bean.getSugarNormalNum());
		int high_number = StringUtil.StrTrimInt(bean.getSugarHighNum());
		String sugarProtein = StringUtil.StrTrim(bean.getSugarProtein());
        String timeTypeArray[] = getResources().getStringArray(R.array.beichen_sugar_type);
        // The time type is used directly as an index into the string array.
        String lastAbnormValueStr = timeTypeArray[StringUtil.StrTrimInt(bean.getTimeType())]+" "+StringUtil.StrTrim(bean.getLastAbnormalValue());
        
		// The message is a multi-line plain-text summary: profile fields, the three sugar counts,
		// the last abnormal reading and the glycated hemoglobin value.
		String txt = "姓名：" + name + //
				"\n年龄：" + age + //
				"\n性别：" + gender + //
				"\n糖尿病类型："+ sugarType + //
				"\n血糖偏低次数："+low_number+//
				"\n血糖正常次数："+normal_number+//
				"\n血糖偏高次数："+high_number+//
				"\n最近一次异常血糖:"+lastAbnormValueStr+//
				"\n糖化血红蛋白："+sugarProtein;
		
		// 构造一个文本消息
		IMMessage msg = MessageBuilder.createTextMessage(//
				"", // 聊天对象的id，如果是单聊，为用户帐号，如果是群聊，为群组id
				SessionTypeEnum.P2P, // 聊天类型，单聊或群组
				txt // 文本内容
		);

		// 发送给对方
		NIMClient.getService(MsgService.class).sendMessage(msg, true).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				MyUtil.showLog("发送欢迎语成功 ");
			}

			@Override
			public void onFailed(int code) {
				MyUtil.showLog("发送欢迎语失败  code  " + code);
			}

			@Override
			public void onException(Throwable exception) {
				MyUtil.showLog("发送欢迎语异常  " + exception.getMessage());
				exception.printStackTrace();
			}
		});
	}
	
}
