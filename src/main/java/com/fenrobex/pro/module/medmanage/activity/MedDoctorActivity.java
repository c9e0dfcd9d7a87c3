/*
 * Lists the doctors tied to the current user (the id comes from GlobalConfig), fetched in pages
 * with tag 30701. It uses the same pageNum scheme as the points list: page 1 replaces the list and
 * each non-empty page advances pageNum. Tapping a row opens MyPatientAddressListActivity with that
 * doctor. The right title icon opens AddMedDoctorActivity, and its result code 101 reloads the
 * list from page 1. A second success branch, for tag 30502, removes db from the list. A local
 * broadcast receiver also reloads from page 1.
 */
package com.fenrobex.pro.module.medmanage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.medmanage.adapter.MedDoctorAdapter;
import com.fenrobex.pro.module.medmanage.request.SaleDoctorListRequestBean;
import com.fenrobex.pro.module.medmanage.response.SaleDoctorListResponseBean;
import com.fenrobex.pro.module.mine.activity.MyPatientAddressListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生
 */
public class MedDoctorActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener{

	private ImageView img_left,img_right;
	private TextView title_center_txt;
	private ListView listView;
	private MedDoctorAdapter adapter;
	private PullToRefreshView refresh_layout;
	private TextView tv_norecord;
	private int pageNum = 1;
	private List<DoctorBean> dataList = new ArrayList<DoctorBean>();
	/**
	 * Holds the records of the most recent 30701 page.
	 */
	private List<DoctorBean> list;
	/**
	 * The entry removed from dataList when a 30502 response succeeds.
	 */
	DoctorBean db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_med_doctor);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		img_left = (ImageView) findViewById(R.id.img_left);
		title_center_txt = (TextView) findViewById(R.id.title_center_txt);
		title_center_txt.setText(getString(R.string.med_doctor_title));
		img_right = (ImageView) findViewById(R.id.img_right);
		img_right.setImageResource(R.drawable.img_add_doctor);
		// The right icon is shown only on this screen and opens the add-doctor screen.
		img_right.setVisibility(View.VISIBLE);
	}

	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		tv_norecord = (TextView) findViewById(R.id.tv_norecord);
	}

	@Override
	public void initData() {
		// Turns off the dividers next to header and footer views so that only rows are separated.
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		adapter = new MedDoctorAdapter(this);
		listView.setAdapter(adapter);
		adapter.setData(dataList);
	}

	@Override
	public void setListener() {
		img_left.setOnClickListener(this);
		img_right.setOnClickListener(this);
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// position counts header views, so the header count is subtracted to get the data
				// index. For example, with one header, position 1 is index 0. Taps whose index is
				// beyond the data, such as a footer, do nothing.
				if (position - listView.getHeaderViewsCount() >= dataList.size())
					return;
				// The raw position is used here because getItemAtPosition resolves header offsets
				// itself.
				DoctorBean doctor = (DoctorBean) listView.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("doctor", doctor);
				// The doctor is passed under "doctor" together with a fixed index value of 1.
				bundle.putInt("index", 1);
				skip(MyPatientAddressListActivity.class, bundle, false);
			}

		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_left:
			this.finish();
			break;
		case R.id.img_right:// 添加医生
			// Request code 100 is checked in onActivityResult together with result code 101.
			this.startActivityForResult(new Intent(this, AddMedDoctorActivity.class), 100);
			break;
		}
	}

	@Override
	public <T> void onSuccessCallBack(T response, String url) {
		super.onSuccessCallBack(response, url);
		if (url.endsWith(String.valueOf(30701))) {
			// Only a page-1 response clears the old rows; later pages are appended.
			if (pageNum == 1) {
				dataList.clear();
			}
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			SaleDoctorListResponseBean bean = (SaleDoctorListResponseBean) response;
			list = bean.getRecordList();
			// A null or empty page stops auto loading and shows the server message as the end
			// text; pageNum is left unchanged.
			if (list != null && !list.isEmpty()) {
				dataList.addAll(list);
				adapter.notifyDataSetChanged();
				pageNum++;
				refresh_layout.setCanRefresh();
			} else {
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(bean.getErrMsg());
				adapter.notifyDataSetChanged();
			}
			// With no doctors at all the list is hidden and a fixed empty message is shown
			// instead.
			if (dataList.size() <= 0) {
				listView.setVisibility(View.GONE);
				tv_norecord.setVisibility(View.VISIBLE);
				tv_norecord.setText("暂时还没有医生哦");
			} else {
				listView.setVisibility(View.VISIBLE);
				tv_norecord.setVisibility(View.GONE);
			}
		}else if(url.endsWith(String.valueOf(30502))){
			dataList.remove(db);
			adapter.notifyDataSetChanged();
			ToastUtil.showToast(getResources().getString(R.string.remind_delete_true));
			if (dataList.size() <= 0) {
				listView.setVisibility(View.GONE);
				tv_norecord.setVisibility(View.VISIBLE);
				tv_norecord.setText("暂时还没有医生哦");
			}
		}
	}

	@Override
	public void onFailureCallBack(String url, String errorMsg) {
		super.onFailureCallBack(url, errorMsg);
		// The second argument is the one matched against the tag suffix; a failure only stops the
		// refresh spinners.
		if (errorMsg.endsWith(String.valueOf(30701))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}
	}

	/**
	 * 请求医生列表
	 * @param isRefresh
	 * @param pageNum
	 */
	private void loadingData(boolean isRefresh, int pageNum) {
		SaleDoctorListRequestBean requestBean = new SaleDoctorListRequestBean(30701, GlobalConfig.getDoctorId(), pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.<SaleDoctorListResponseBean> getCallBack(30701, SaleDoctorListResponseBean.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, or a cancelled add, leave the list as it is.
		if (requestCode == 100 && resultCode == 101) {
			pageNum = 1;
			loadingData(true, pageNum);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered from the same LocalBroadcastManager instance before the
		// list callback is released.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		baseCallBack.onDestroy(30701);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the end of the page, under the name "DoctorManagerFragment", to the analytics
		// agent.
		MobclickAgent.onPageEnd("DoctorManagerFragment");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Turns auto loading back on if an empty page had switched it off, then restarts from page
		// 1.
		if (!refresh_layout.isCanAutoRefresh())
			refresh_layout.setCanAutoRefresh(true);
		pageNum = 1;
		loadingData(false, pageNum);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull asks for pageNum, which already points past the last loaded page.
		loadingData(false, pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int state) {
		loadingData(false, pageNum);
	}

	/**
	 * 当添加成功收到广播刷新页面
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MyUtil.showLog(" 添加医生广播", " 2222222222");
			// Any broadcast this receiver gets resets paging and reloads page 1, so page 1
			// replaces the current rows.
			pageNum = 1;
			loadingData(false, pageNum);
		}
	};
}
