/*
 * Shows the doctors linked to the current doctor in a pull-to-refresh list and lets the user open
 * or remove one. loadingData posts a request, and each reply tagged 306021 replaces the contents
 * of dataList, which the adapter shares. The reply then switches between the list and the
 * empty-state text. A long press stores the chosen row in db, asks for confirmation and sends
 * deleteDoctor, and the 30502 reply removes that same bean from dataList. Reloads come from a
 * header pull, reaching the bottom, a result from AddDoctorActivity, or the broadcast receiver.
 */
package com.fenrobex.pro.module.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PromptDialog;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.beichen.adapter.BeiChenDoctorManagerAdapter;
import com.fenrobex.pro.module.beichen.bean.BcDoctorBean;
import com.fenrobex.pro.module.beichen.request.GetBcDoctorAndPatientListRequestBean;
import com.fenrobex.pro.module.beichen.response.GetBcDoctorAndPatientListResponseBean;
import com.fenrobex.pro.module.contacts.request.DoDepartmentDoctorRelationRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DoctorManagerActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

	private Button btn_add_doctor;
	private PullToRefreshView refresh_layout;
	private ListView listView;
	private TextView tv_norecord;
	private BeiChenDoctorManagerAdapter adapter;
	private int pageNum = 1;
	/**
	 * Handed to the adapter in initData. It is cleared and refilled in place and never reassigned,
	 * so the adapter always sees the current rows.
	 */
	private List<BcDoctorBean> dataList = new ArrayList<BcDoctorBean>();
	/**
	 * Holds only the latest reply's record list; it is reassigned on each 306021 reply.
	 */
	private List<BcDoctorBean> list = new ArrayList<BcDoctorBean>();
	/**
	 * Row picked by the latest long press. It is read again when the delete reply arrives, so the
	 * row removed is whichever was picked last.
	 */
	BcDoctorBean db;
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			MyUtil.showLog(" 添加医生广播", " 2222222222");
			// Resets paging and reloads the list.
			pageNum = 1;
			loadingData(false, pageNum);

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_manager);

		initTitle();
		initView();
		initData();
		setListener();

	}

	@Override
	public void initTitle() {
		// The title is the doctor's hospital, so getDoctor must not return null here.
		setTitle(GlobalConfig.getDoctor().getHospital());
		setTitleLeft();
	}

	@Override
	public void initView() {
		btn_add_doctor = (Button) findViewById(R.id.btn_add_doctor);
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		tv_norecord = (TextView) findViewById(R.id.tv_norecord);
	}

	@Override
	public void initData() {
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		adapter = new BeiChenDoctorManagerAdapter(this);
		listView.setAdapter(adapter);
		adapter.setData(dataList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows past the end of dataList, such as a footer view, are ignored.
				if(position - listView.getHeaderViewsCount()>=dataList.size()) return;
				BcDoctorBean dbb = (BcDoctorBean) listView.getItemAtPosition(position);
				Intent intent = new Intent(DoctorManagerActivity.this, MyDoctorPatientActivity.class);
				Bundle b = new Bundle();
				// MyDoctorPatientActivity receives the id and name inside a Bundle under the
				// "data" extra.
				b.putInt("doctorId", dbb.getId());
				b.putString("name", dbb.getName());
				intent.putExtra("data", b);
				startActivity(intent);

			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				db = (BcDoctorBean) listView.getItemAtPosition(position);

				// The dialog is built before the position check but shown only for real data rows.
				PromptDialog.Builder builder = DialogUtil.confirmDialog(DoctorManagerActivity.this,
						getResources().getString(R.string.reminder),
						getResources().getString(R.string.remind_delete),
						getResources().getString(R.string.confirm),
						getResources().getString(R.string.cancle),
						new DialogUtil.ConfirmDialog() {
							@Override
							public void onOKClick(Bundle b) {
								deleteDoctor(db);
							}

							@Override
							public void onCancleClick() {
							}
						});
				if(position - listView.getHeaderViewsCount()>=dataList.size()){
					MyUtil.showLog("bnbbbb"+position+"$$$"+dataList.size());
				}else{
					builder.show();
				}
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
	}

	@Override
	public void setListener() {
		btn_add_doctor.setOnClickListener(this);
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_add_doctor:
			// onActivityResult matches request code 100 together with result 101.
			startActivityForResult(new Intent(this, AddDoctorActivity.class), 100);
			break;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T response, String urlTag) {
		super.onSuccessCallBack(response, urlTag);
		// The list request bean carries 30602, but the callback is registered under 306021, so
		// that is the tag compared here.
		if (urlTag.endsWith(String.valueOf(306021))) {
			// Each reply replaces the whole list rather than appending to it, so repeated loads do
			// not pile up rows.
			dataList.clear();
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			GetBcDoctorAndPatientListResponseBean back = (GetBcDoctorAndPatientListResponseBean) response;
			list = back.getRecordList();
			if (list != null && !list.isEmpty()) {
				listView.setVisibility(View.VISIBLE);
				dataList.addAll(list);
				adapter.notifyDataSetChanged();
				// Auto refresh is turned off after each load; onHeaderRefresh turns it back on.
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(getResources().getString(R.string.basic_data_all_loaded));

			} else {
				refresh_layout.setCanAutoRefresh(false);
				// With no records, the server's error message becomes the done text.
				refresh_layout.setDoneRefresh(back.getErrMsg());
				adapter.notifyDataSetChanged();
			}
			// Both branches end here: an empty list hides the ListView and shows "暂时还没有医生哦" ("no
			// doctors yet").
			if (dataList.size() <= 0) {
				listView.setVisibility(View.GONE);
				tv_norecord.setVisibility(View.VISIBLE);
				tv_norecord.setText("暂时还没有医生哦");
			} else {
				tv_norecord.setVisibility(View.GONE);
			}

		} else if (urlTag.endsWith(String.valueOf(30502))) {
			// Removes the bean stored at the long press by equality, in the local list only; no
			// reload follows.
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
	public void onFailureCallBack(String urlTag, String info) {
		super.onFailureCallBack(urlTag, info);
		// Ends whichever refresh animation is active so the header or footer does not keep
		// spinning.
		if (info.endsWith(String.valueOf(306021))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}
	}

	private void loadingData(boolean isShowDialog, int pageNum) {
		GetBcDoctorAndPatientListRequestBean requestBean = new GetBcDoctorAndPatientListRequestBean(
				30602, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
				baseCallBack.getCallBack(306021,
						GetBcDoctorAndPatientListResponseBean.class));
	}

	private void deleteDoctor(BcDoctorBean db) {
		DoDepartmentDoctorRelationRequestBean deleteBean = new DoDepartmentDoctorRelationRequestBean(
				30502, GlobalConfig.getDoctorId(),
				1, StringUtil.StrTrimInt(db.getId()));
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(deleteBean,
				baseCallBack.getCallBack(30502, CommonResponseBean.class));
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (arg0 == 100 && arg1 == 101) {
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
		// 该广播不再使用
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		// These are the same tags given to getCallBack in loadingData and deleteDoctor.
		baseCallBack.onDestroy(306021);
		baseCallBack.onDestroy(30502);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the end of this page to Umeng analytics under the name DoctorManagerFragment.
		MobclickAgent.onPageEnd("DoctorManagerFragment");
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@SuppressWarnings("unused")
	@Override
	public void onScrollBottomRefresh(int direction) {
		// Reaching the bottom reloads the list with pageNum unchanged.
		loadingData(false, pageNum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The success handler leaves auto refresh off, so a pull turns it back on before reloading
		// from page 1.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		loadingData(false, pageNum);
	}
}
