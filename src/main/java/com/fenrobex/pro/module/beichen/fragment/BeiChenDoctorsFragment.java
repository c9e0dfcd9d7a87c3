/*
 * Shows a pull-to-refresh list of doctors, titled with the hospital of the doctor held in
 * GlobalConfig, and opens a doctor's patient screen when a row is tapped. loadingData posts a
 * request with a callback keyed by 306021. onSuccessCallBack then replaces listBcDoctor and
 * redraws the adapter, while onFailureCallBack only closes the refresh indicators. A header pull,
 * a scroll to the bottom or a local broadcast each call loadingData. The receiver is registered in
 * onResume and removed in onDestroy, which also releases the callback.
 */
package com.fenrobex.pro.module.beichen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.beichen.activity.BeiChenDoctorPatientActivity;
import com.fenrobex.pro.module.beichen.adapter.BeiChenDoctorManagerAdapter;
import com.fenrobex.pro.module.beichen.bean.BcDoctorBean;
import com.fenrobex.pro.module.beichen.request.GetBcDoctorAndPatientListRequestBean;
import com.fenrobex.pro.module.beichen.response.GetBcDoctorAndPatientListResponseBean;
import com.fenrobex.pro.module.home.activity.AddDoctorActivity;

import java.util.ArrayList;
import java.util.List;

public class BeiChenDoctorsFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnScrollBottomListener {

	private PullToRefreshView refresh_layout;
	private ListView listView;
	private View contentView;
	private int pageNum = 1;
	private BeiChenDoctorManagerAdapter adapter;
	private List<BcDoctorBean> listBcDoctor = new ArrayList<BcDoctorBean>();
	private DoctorBean db;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and kept in contentView, because initView looks up its
		// children through it.
		contentView = inflater.inflate(
				R.layout.beichen_fragment_doctor_manage, null);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initData needs listView and setListener needs refresh_layout, so both must run after
		// initView.
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		// A click on the right-hand button, btn_right, is handled in onClick and opens
		// AddDoctorActivity.
		setTitle(GlobalConfig.getDoctor().getHospital());
		setTitleRight(mActivity.getString(R.string.doctor_add_title));
	}

	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) contentView
				.findViewById(R.id.refresh_layout);
		listView = (ListView) contentView.findViewById(R.id.listView);

	}

	@Override
	public void initData() {
		listView.setSelector(R.drawable.list_selector);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		adapter = new BeiChenDoctorManagerAdapter(mActivity);
		listView.setAdapter(adapter);
		adapter.setData(listBcDoctor);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps past the data rows, such as a footer: with no headers and 3
				// doctors, position 3 gives 3 >= 3 and returns.
				if (position - listView.getHeaderViewsCount() >= listBcDoctor
						.size()) {
					return;
				}
				BcDoctorBean bcDoctor = (BcDoctorBean) listView.getItemAtPosition(position);
				
				Intent intent = new Intent(mActivity, BeiChenDoctorPatientActivity.class);
				Bundle b = new Bundle();
				// The id is nested in a Bundle under "bundle", so the receiving activity must read
				// that bundle first, then "doctorId".
				b.putInt("doctorId", bcDoctor.getId());
				intent.putExtra("bundle", b);
				mActivity.startActivity(intent);
			}

		});
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_right) {
			Intent intent = new Intent(mActivity, AddDoctorActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public <T> void onSuccessCallBack(T response, String tag) {
		super.onSuccessCallBack(response, tag);
		// Handles only tags ending with 306021, the code loadingData passes to getCallBack; other
		// tags get only the base handling.
		if (tag.endsWith(String.valueOf(306021))) {
			// Cleared first, so each response replaces the rows instead of appending to them, and
			// an empty result leaves the list empty.
			listBcDoctor.clear();
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			// The cast holds because loadingData registers the callback with
			// GetBcDoctorAndPatientListResponseBean.class.
			GetBcDoctorAndPatientListResponseBean r = (GetBcDoctorAndPatientListResponseBean) response;
			List<BcDoctorBean> list = r
					.getRecordList();
			// A null or empty record list switches auto refresh off, shows the server's errMsg as
			// the finished text and redraws the now empty list.
			if (list == null || list.isEmpty()) {
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(r
						.getErrMsg());
				adapter.notifyDataSetChanged();
				return;
			}
			listBcDoctor.addAll(list);
			adapter.notifyDataSetChanged();
			// Auto refresh is switched off after a full load; onHeaderRefresh turns it back on.
			refresh_layout.setCanAutoRefresh(false);
			refresh_layout.setDoneRefresh(mActivity.getResources().getString(
					R.string.basic_data_all_loaded));
		}
	}

	@Override
	public void onFailureCallBack(String errCode, String errDesc) {
		super.onFailureCallBack(errCode, errDesc);
		// On failure only the active indicator is closed; listBcDoctor keeps its previous rows.
		if (refresh_layout.isHead()) {
			refresh_layout.onHeaderRefreshComplete();
		}
		if (refresh_layout.isFoot()) {
			refresh_layout.onFooterRefreshComplete();
		}
	}

	private void loadingData(boolean isUp, int pageNO) {
		// Sends the fixed action id 30602 and puts the doctor id from GlobalConfig in the
		// request's departmentId field.
		GetBcDoctorAndPatientListRequestBean bean = new GetBcDoctorAndPatientListRequestBean(30602, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
				bean,
				baseCallBack.getCallBack(
						306021, GetBcDoctorAndPatientListResponseBean.class));
	}

	/**
	 * Reloads from page 1 when a local broadcast with action "recevied_mydoctor" arrives, the
	 * filter set in onResume.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			MyUtil.showLog(" 添加医生广播", " 2222222222");
			pageNum =1;
			loadingData(false, pageNum);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(
				receiver, new IntentFilter("recevied_mydoctor"));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also releases the callback that loadingData registered under 306021.
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
		baseCallBack.onDestroy(306021);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-enables the auto refresh that onSuccessCallBack switched off, then reloads from page
		// 1.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;

		loadingData(false,pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int state) {
		loadingData(false, pageNum);
	}

}
