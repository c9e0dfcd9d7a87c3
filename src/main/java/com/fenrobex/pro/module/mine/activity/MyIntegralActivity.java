/*
 * Shows the user's points balance and a tabbed list of point tasks. onCreate sends two POST
 * requests, code 10301 for the balance and two web URLs and code 30414 for the tasks.
 * onSuccessCallBack routes each reply by its tag suffix, splits tasks by category into three lists
 * and copies the one chosen by key into dataList, which the adapter displays. The tab views swap
 * dataList's contents and update key. Tapping a task starts the activity whose class name is its
 * url, and results coming back from there trigger fresh requests.
 */
package com.fenrobex.pro.module.mine.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.activity.MainTabActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.mine.adapter.IntegralTaskListAdaper;
import com.fenrobex.pro.module.mine.bean.TaskBean;
import com.fenrobex.pro.module.mine.response.IntegralBalanceResponseBean;
import com.fenrobex.pro.module.mine.response.TaskListResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private RelativeLayout rl_presentexchange_one, rl_presentexchange_two;
	private TextView text_integral_number;
	private FrameLayout present_exchange_framelayout;
	private IntegralTaskListAdaper adapter;
	private ListView listView;
	/**
	 * Handed to the adapter once in initData, so every later change edits its contents in place
	 * and then calls notifyDataSetChanged.
	 */
	private List<TaskBean> dataList = new ArrayList<TaskBean>();// 用于显示的列表
	private List<TaskBean> interactList = new ArrayList<TaskBean>();// 积分交互
	private List<TaskBean> recordsList = new ArrayList<TaskBean>();// 记录类
	private List<TaskBean> fileList = new ArrayList<TaskBean>();// 档案管理

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myintegral);
		initTitle();
		// initView must run before initData and setListener, because both use the views it looks
		// up.
		initView();
		initData();
		setListener();

		requestGetIntegralBalance();// 获取服务端订制的URL和积分
		requestIntegralTaskList(true);// 获取积分列表信息
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.mine_integral));
		setTitleLeft();
		setTitleRight(getString(R.string.mine_integral_detail));
	}

	@Override
	public void initView() {
		rl_presentexchange_one = (RelativeLayout) findViewById(R.id.rl_presentexchange_one);
		rl_presentexchange_two = (RelativeLayout) findViewById(R.id.rl_presentexchange_two);
		text_integral_number = (TextView) findViewById(R.id.text_integral_number);
		present_exchange_framelayout = (FrameLayout) findViewById(R.id.present_exchange_framelayout);
		listView = (ListView) findViewById(R.id.integral_listView);
	}

	@Override
	public void initData() {
		adapter = new IntegralTaskListAdaper(this);
		listView.setAdapter(adapter);
		adapter.setData(dataList);
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(this);
		// Clicks on these views arrive in this activity's onClick override.
		rl_presentexchange_one.setOnClickListener(this);
		rl_presentexchange_two.setOnClickListener(this);
		present_exchange_framelayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:// 积分明细
			skip(IntegralDetailActivity.class, false);
			break;
		case R.id.rl_presentexchange_one:
			// Each tab layout must keep its label TextView as child 0 and its indicator view as
			// child 1, or this cast and the visibility change below fail.
			TextView one = (TextView) rl_presentexchange_one.getChildAt(0);
			one.setTextColor(Color.parseColor("#e64a4a"));
			TextView two = (TextView) rl_presentexchange_two.getChildAt(0);
			two.setTextColor(Color.parseColor("#555555"));
			rl_presentexchange_one.getChildAt(1).setVisibility(View.VISIBLE);
			rl_presentexchange_one.setSelected(true);
			// Disabling the selected tab stops repeat taps on it from refilling the list again.
			rl_presentexchange_one.setEnabled(false);
			rl_presentexchange_two.getChildAt(1).setVisibility(View.GONE);
			rl_presentexchange_two.setSelected(false);
			rl_presentexchange_two.setEnabled(true);
			dataList.clear();
			dataList.addAll(interactList);
			adapter.notifyDataSetChanged();
			// Recording the tab lets a later task reply refill the list for this same tab.
			key = 1;
			break;
		case R.id.rl_presentexchange_two:
			TextView one1 = (TextView) rl_presentexchange_one.getChildAt(0);
			one1.setTextColor(Color.parseColor("#555555"));
			TextView two1 = (TextView) rl_presentexchange_two.getChildAt(0);
			two1.setTextColor(Color.parseColor("#e64a4a"));
			rl_presentexchange_one.getChildAt(1).setVisibility(View.GONE);
			rl_presentexchange_one.setSelected(false);
			rl_presentexchange_one.setEnabled(true);
			rl_presentexchange_two.getChildAt(1).setVisibility(View.VISIBLE);
			rl_presentexchange_two.setSelected(true);
			rl_presentexchange_two.setEnabled(false);
			dataList.clear();
			dataList.addAll(recordsList);
			adapter.notifyDataSetChanged();
			key = 2;
			break;
		case R.id.present_exchange_framelayout:
			// awardUrl and historyUrl stay null until the 10301 reply arrives, so a tap before
			// then passes null.
			WebViewActivity2.startActivity(this, awardUrl, getString(R.string.mine_present_exchange), null, historyUrl, false, 200, 0, "");
			// Marks this activity's result as RESULT_OK for the activity that started it.
			setResult(Activity.RESULT_OK);
			break;
		default:
			break;
		}
	}

	// 获取积分的列表信息
	private void requestIntegralTaskList(boolean refresh) {
		// The request code 30414 is also the key for the callback and for its release in
		// onDestroy.
		CommonRequestBean taskListRequestBean = new CommonRequestBean(30414, 0, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(taskListRequestBean, baseCallBack.getCallBack(30414, TaskListResponseBean.class));
	}

	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks under the same codes that the two requests registered.
		baseCallBack.onDestroy(30414);
		baseCallBack.onDestroy(10301);
	}

	private void requestGetIntegralBalance() {
		CommonRequestBean getIntegralBalance = new CommonRequestBean(10301, 0, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(getIntegralBalance, baseCallBack.getCallBack(10301, IntegralBalanceResponseBean.class));
	}

	private int point;
	private String historyUrl;
	private String awardUrl;
	/**
	 * 0 and 1 both show interactList, 2 shows recordsList and 3 shows fileList.
	 */
	private int key = 0;// 0 表示设置为积分交互

	@Override
	public <T> void onSuccessCallBack(T result, String tag) {
		super.onSuccessCallBack(result, tag);
		// Replies are matched on the end of the tag, so each tag must end with its request code.
		if (tag.endsWith(String.valueOf(10301))) {// 获取积分余额
			IntegralBalanceResponseBean integralBalanceResponseBean = (IntegralBalanceResponseBean) result;
			this.awardUrl = StringUtil.StrTrim(integralBalanceResponseBean.getPointAwardUrl());
			this.historyUrl = StringUtil.StrTrim(integralBalanceResponseBean.getPointHistoryUrl());
			this.point = StringUtil.StrTrimInt(integralBalanceResponseBean.getPoint());
			showIntegral();// 显示获取积分
		} else if (tag.endsWith(String.valueOf(30414))) {// 获取积分的任务列表信息
			TaskListResponseBean taskListResponseBean = (TaskListResponseBean) result;
			List<TaskBean> taskBean = taskListResponseBean.getRecordList();
			// A null or empty record list leaves the earlier lists and the shown rows unchanged.
			if (taskBean != null && taskBean.size() > 0) {
				interactList.clear();
				recordsList.clear();
				fileList.clear();
				for (TaskBean taBean : taskBean) {
					// Categories other than 1 to 3 are dropped. For example, categories 1, 2, 1, 4
					// give interactList two items, recordsList one, and the fourth is not kept.
					if (taBean.getCategory() == 1) {
						interactList.add(taBean);
					} else if (taBean.getCategory() == 2) {
						recordsList.add(taBean);
					} else if (taBean.getCategory() == 3) {
						fileList.add(taBean);
					}
				}
				dataList.clear();
				// The list shown follows the current tab, so a refresh after a result keeps the
				// tab the user chose.
				if (key == 1 || key == 0) {
					dataList.addAll(interactList);
				} else if (key == 2) {
					dataList.addAll(recordsList);
				} else if (key == 3) {
					dataList.addAll(fileList);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailureCallBack(String msg, String tag) {
		super.onFailureCallBack(msg, tag);
		tag.endsWith(String.valueOf(21803));
	}

	private void showIntegral() {
		// point holds what StrTrimInt returned for the reply's point field.
		text_integral_number.setText(String.valueOf(point));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows shift the positions, so with one header a tap at position 3 maps to dataList
		// index 2.
		int adPosition = position - listView.getHeaderViewsCount();
		// Taps beyond the data, such as on footer rows, are ignored.
		if (adPosition >= dataList.size()) {
			return;
		}
		String url = dataList.get(adPosition).getUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Here url holds a fully qualified activity class name, not a web address. Two known names
		// get their own extras.
		if (MainTabActivity.class.getName().equals(url)) {
			Bundle bundle = new Bundle();
			bundle.putString("KEY_JUMP", "KEY_JUMP");
			skip(MainTabActivity.class, bundle, false);
		} else if (IntegralIntroduceActivity.class.getName().equals(url)) {
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_CHOOSE", 1);
			skip(IntegralIntroduceActivity.class, bundle, false);
		} else {
			try {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("falg", true);
				intent.putExtra("data", bundle);
				// Any other name is resolved as a class inside this application's package.
				ComponentName componentName = new ComponentName(this, url);
				intent.setComponent(componentName);
				// Request code 200 is the one that onActivityResult checks together with result
				// 201.
				startActivityForResult(intent, 200);
			} catch (Exception e) {
				// A class name that cannot be started throws here and is reported to TestinAgent
				// instead of crashing the screen.
				TestinAgent.uploadException(this, e.getMessage(), e.getCause());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is set to OK whatever result the child returned.
		setResult(Activity.RESULT_OK);
		// Both RESULT_OK and 3333 reload the balance and the tasks.
		if (resultCode == Activity.RESULT_OK) {
			requestGetIntegralBalance();
			requestIntegralTaskList(false);
		} else if (resultCode == 3333) {
			requestGetIntegralBalance();
			requestIntegralTaskList(false);
		}
		// Request 200 with result 201 reloads only the tasks. For example, a child finishing with
		// 201 sends one 30414 request and no balance request.
		if (requestCode == 200 && resultCode == 201) {
			requestIntegralTaskList(true);
		}
	}

}
