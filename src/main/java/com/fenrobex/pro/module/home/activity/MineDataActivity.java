/*
 * Shows the doctor's current flow balance in megabytes and a list of flow records, and lets the
 * user recharge flow for their own or another phone number. Request tag 10803 returns the balance
 * and the full list in one response, which replaces the rows each time. Tag 10804 recharges, then
 * sets result 1 and closes the page. The recharge button opens a dialog, and its choice is handled
 * in onClickCallBack through a type, an isme flag and a phone string. Loading runs on pull-down,
 * on scrolling to the bottom, or when startTimer's countdown finishes.
 */
package com.fenrobex.pro.module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.FlowBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.home.adapter.MineDataAdapter;
import com.fenrobex.pro.module.home.request.RechargeFlowRequestBean;
import com.fenrobex.pro.module.home.response.GetFlowInfoAndListResponseBean;
import com.fenrobex.pro.module.home.response.RechargeFlowResponseBean;
import com.fenrobex.pro.module.login.activity.SplashScreenActivity;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：MineDataActivity
 * 类描述：我的流量
 */
public class MineDataActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener, OnClickCallBackListener {

	private PullToRefreshView refresh_layout;
	private ListView listView;
	private MineDataAdapter adapter;
	private List<FlowBean> dataList = new ArrayList<>();
	private TextView tv_data;
	private Button btn_recharge;
	private CountDownTimer countDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_data);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initTitle() {
		setTitle(getResources().getString(R.string.mine_data));
		setTitleLeft();
	}

	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		tv_data = (TextView) findViewById(R.id.tv_data);
		btn_recharge = (Button) findViewById(R.id.btn_recharge);
	}

	@Override
	public void initData() {
		listView.setSelector(R.drawable.list_selector);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		adapter = new MineDataAdapter(this);
		listView.setAdapter(adapter);
		adapter.setData(dataList);
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		btn_recharge.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			// With GlobalConfig.restart at 0, back opens the splash screen before closing;
			// otherwise the page just closes.
			if (GlobalConfig.restart == 0) {
				startActivity(new Intent(this, SplashScreenActivity.class));
				this.finish();
			} else {
				this.finish();
			}
			break;
		case R.id.btn_recharge:
			// This activity is passed as both arguments. The recharge and close choices are
			// handled in onClickCallBack.
			DialogUtil.showRechargeLiuLiang(this, this, 1, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(10803);
		baseCallBack.onDestroy(10804);
	}

	@Override
	public <T> void onSuccessCallBack(T t, String tag) {
		super.onSuccessCallBack(t, tag);
		if (tag.endsWith(String.valueOf(10803))) {
			// Each response carries the whole list, so it replaces dataList instead of appending.
			// Auto-loading is switched off in both the full and the empty case.
			dataList.clear();
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			GetFlowInfoAndListResponseBean bean = (GetFlowInfoAndListResponseBean) t;
			// The balance is boxed, passed through StrTrim and shown with an M suffix.
			tv_data.setText(StringUtil.StrTrim(Integer.valueOf(bean.getCurrentFlow())) + "M");
			List<FlowBean> list = bean.getRecordList();
			if (list != null && !list.isEmpty()) {
				dataList.addAll(list);
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetChanged();
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(getResources().getString(R.string.basic_data_all_loaded));
			} else {
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(bean.getErrMsg());
				adapter.notifyDataSetChanged();
			}

		} else if (tag.endsWith(String.valueOf(10804))) {
			// A successful recharge shows the server message, sets result 1 and closes the page.
			RechargeFlowResponseBean bean = (RechargeFlowResponseBean) t;
			ToastUtil.showToast(bean.getErrMsg());
			setResult(1);
			finish();
		}
	}

	@Override
	public void onFailureCallBack(String msg, String tag) {
		super.onFailureCallBack(msg, tag);
		// Only load failures get handling here; recharge failures go only through the base class
		// call.
		if (tag.endsWith(String.valueOf(10803))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			ToastUtil.showToast(msg);
		}
	}

	/**
	 * @category 加载数据
	 */
	private void loadingData(boolean showDialog) {
		CommonRequestBean bean = new CommonRequestBean(10803, 0, GlobalConfig.getDoctorId());
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBase(
						bean,
						baseCallBack.getCallBack(10803, GetFlowInfoAndListResponseBean.class));
	}

	/**
	 * mobile is sent as given; onClickCallBack chooses between the doctor's own number and the
	 * dialog's phone.
	 */
	private void rechargeFlow(String mobile) {
		RechargeFlowRequestBean bean = new RechargeFlowRequestBean(10804,
				GlobalConfig.getDoctorId(), mobile);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
				baseCallBack.getCallBack(10804, RechargeFlowResponseBean.class));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-enables auto-loading, which every load response switches off, then reloads the whole
		// list.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		loadingData(false);
	}

	@Override
	public void onScrollBottomRefresh(int range) {
		// Reloads the full list, which replaces the current rows rather than adding a page.
		loadingData(true);
	}

	@Override
	public void onClickCallBack(Bundle bundle) {
		if (bundle != null) {
			// Type 1 recharges and type 2 closes; other values and a null bundle do nothing.
			switch (StringUtil.StrTrimInt(bundle.getInt("type"))) {
			case 1:// 充值
				// isme 1 recharges the logged-in doctor's mobile; any other value uses the phone
				// string from the bundle.
				int isme = StringUtil.StrTrimInt(Integer.valueOf(bundle.getInt("isme")));
				if (isme == 1) {// 是自己
					rechargeFlow(StringUtil.StrTrim(GlobalConfig.getDoctor().getMobile()));
				} else {
					rechargeFlow(StringUtil.StrTrim(bundle.getString("phone")));
				}
				break;
			case 2:// 关闭
				finish();
				break;
			default:
				break;
			}
		}
	}

	private void startTimer() {
		// Runs for 3000 ms with ticks about every 990 ms that do nothing; only onFinish reloads
		// the list.
		countDownTimer = new CountDownTimer(3000, 990) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				loadingData(true);
			}
		}.start();
	}
}
