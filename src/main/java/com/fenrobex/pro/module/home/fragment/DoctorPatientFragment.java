/*
 * Shows a doctor's patients as a paged list that can be refreshed and deleted from. doctorId and
 * type come from the fragment arguments. Within this file, loads start from a header pull, a
 * footer pull, a scroll to the bottom, or a tap on the empty placeholder. Each load posts request
 * 30212 with the next page number, and onSuccessCallBack appends the page and advances pageNum. A
 * long press asks for confirmation and posts delete request 10110; when that succeeds, the chosen
 * patient is removed from the list.
 */
package com.fenrobex.pro.module.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.beichen.request.GetBCDoctorPatientListRequestBean;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;
import com.fenrobex.pro.module.contacts.response.GetPatientListResponseBean;
import com.fenrobex.pro.module.home.adapter.DoctorPatientAdapter;
import com.fenrobex.pro.module.pub.api.request.DeleteRecordRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;

import java.util.ArrayList;

/**
 * 医生患者
 */
public class DoctorPatientFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnScrollBottomListener
		 {

	/**
	 * The inflated root; initView looks up views through it, so it must be set by onCreateView
	 * first.
	 */
	private View contentView;
	private PullToRefreshView refresh_layout;
	private ListView listView;
	/**
	 * The adapter's backing list; it is cleared and appended in place, and the adapter only shows
	 * changes after notifyDataSetChanged.
	 */
	private ArrayList<PatientBean> mList = new ArrayList<PatientBean>();
	private DoctorPatientAdapter adapter;
	/**
	 * Next page to request; it is reset to 1 for a fresh load and grows only when a page returns
	 * records.
	 */
	private int pageNum = 1;
	private TextView tv_norecord;
	private ArrayList<PatientBean> dataList;
	/**
	 * Patient from the latest long press; the delete confirmation and the delete success handler
	 * both read it, so a newer long press replaces it.
	 */
	private PatientBean pb;
	private int doctorId;
	/**
	 * Also offsets the list callback key, so each type value gets its own key.
	 */
	private int type = 0;//0:未查看 1：重要  2：不重要

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_doctor_patient, null);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without arguments, doctorId and type keep their defaults of 0.
		Bundle bundle = getArguments();
		if(bundle != null && !bundle.isEmpty()){
			doctorId = StringUtil.StrTrimInt(bundle.getInt("doctorId"));
			type = StringUtil.StrTrimInt(bundle.getInt("type"));
		}
		// initView must run before initData and setListener, because both use the views it looks
		// up.
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
	}

	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) contentView
				.findViewById(R.id.refresh_layout);
		listView = (ListView) contentView.findViewById(R.id.listView);
		tv_norecord = (TextView) contentView.findViewById(R.id.tv_norecord);
	}

	@Override
	public void initData() {

		adapter = new DoctorPatientAdapter(mActivity);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		listView.setAdapter(adapter);
		adapter.setData(mList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps past the data rows: with no headers and 10 patients, position 10 is
				// a footer row, so it is logged and skipped.
				if (position - listView.getHeaderViewsCount() >= mList.size()) {
					MyUtil.showLog("bnbbbb" + position + "$$$" + mList.size());
					return;
				}
				PatientBean bean = (PatientBean) listView.getItemAtPosition(position);
				HealthDocActivity.start(mActivity, bean.getId(), false);
				
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				pb = (PatientBean) listView.getItemAtPosition(position);
				if (position-listView.getHeaderViewsCount() >= mList.size()) {
					MyUtil.showLog("bnbbbb" + position + "$$$" + mList.size());
					return true;
				}
				// Only the confirm button runs deletePatient, with the patient saved in pb.
				DialogUtil.chooseDiffentButton(mActivity, getResources().getString(R.string.reminder), "删除后将解除所有医患关系，"+getResources().getString(R.string.remind_delete), getResources().getString(R.string.confirm), getResources().getString(R.string.cancle), new OnClickCallBackListener() {
					
					@Override
					public void onClickCallBack(Bundle data) {
						deletePatient(pb);
						
					}
				});
				return true;
			}
		});
	}
	

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		// The placeholder doubles as a retry button that reloads from page 1.
		tv_norecord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_norecord:
			pageNum = 1;
			getData(true, pageNum);
			break;

		}
	}

	@Override
	public <T> void onSuccessCallBack(T result, String hashCode) {
		super.onSuccessCallBack(result, hashCode);
		// List responses are matched by the key suffix 30212+type; for example, type 2 gives
		// 30214.
		if (hashCode.endsWith(String.valueOf(30212+type))) {

			// Old rows are cleared only when page 1 actually arrives, so they stay visible while a
			// refresh is in flight.
			if (pageNum == 1)
				mList.clear();

			if (refresh_layout.isHead())
				refresh_layout.onHeaderRefreshComplete();
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			GetPatientListResponseBean responseBean = (GetPatientListResponseBean) result;
			dataList = (ArrayList<PatientBean>) responseBean.getRecordList();

			// A non-empty page is appended and advances pageNum, so the next footer load asks for
			// the following page.
			if (dataList != null && dataList.size() > 0) {
				mList.addAll(dataList);
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				pageNum++;
				refresh_layout.setCanRefresh();
				
			} else {
				// An empty or missing page turns auto-loading off and shows the server message;
				// pageNum is not advanced, so a later footer pull asks for the same page again.
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(responseBean.getErrMsg());
				if (pageNum > 1 && dataList != null) {
					mList.addAll(dataList);
				}
				adapter.notifyDataSetChanged();
			}
			// The empty-list placeholder is shown here and hidden again once a later load
			// returns records.
			if (mList.size() <= 0) {
				// With nothing to show, the list is hidden and footer loading is disabled until
				// rows exist.
				tv_norecord.setVisibility(View.VISIBLE);
				tv_norecord.setText("暂时没有患者记录");
				listView.setVisibility(View.GONE);
				refresh_layout.setmFooterAble(false);
			} else {
				tv_norecord.setVisibility(View.GONE);
				refresh_layout.setmFooterAble(true);
			}
			
		}else if(hashCode.endsWith(String.valueOf(10110))){
			// ArrayList.remove(Object) drops the first element equal to pb; the delete result
			// carries no patient id, so it relies on pb still holding the deleted patient.
			mList.remove(pb);
			adapter.notifyDataSetChanged();
			ToastUtil.showToast(getResources().getString(R.string.remind_delete_true));
		}
	}

	@Override
	public void onFailureCallBack(String errorMsg, String hashCode) {
		super.onFailureCallBack(errorMsg, hashCode);
		// A failed load only stops the refresh indicators; the list and pageNum stay as they were.
		if (hashCode.endsWith(String.valueOf(30212+type))) {
			if (refresh_layout.isHead())
				refresh_layout.onHeaderRefreshComplete();
			if (refresh_layout.isFoot())
				refresh_layout.onFooterRefreshComplete();
		}
	}
	
	/**
	 * Sends code 30212 but registers the callback under 30212+type, which is the key the success
	 * and failure handlers check.
	 */
	private void getData(boolean isLoading, int pageIndex) {

		GetBCDoctorPatientListRequestBean bean = new GetBCDoctorPatientListRequestBean(
				30212, doctorId, pageIndex, type);
		RestAdapterUtils.getRestAPI(BaseAPI.class)
				.requestPostBase(bean, baseCallBack.getCallBack(30212+type,
						GetPatientListResponseBean.class));
	}
	
	/**
	 * Posts the delete for the current doctor and this patient's id as a string, with its callback
	 * registered under key 10110.
	 */
	private void deletePatient(PatientBean bean) {
		DeleteRecordRequestBean rb = new DeleteRecordRequestBean(10110, 0, GlobalConfig.getDoctorId(), StringUtil.StrTrim(bean.getId()),
				19);
		RestAdapterUtils.getRestAPI(BaseAPI.class)
				.requestPostBase(rb, baseCallBack.getCallBack(10110,
						CommonResponseBean.class));
}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the same two callback keys that getData and deletePatient registered.
		baseCallBack.onDestroy(30212+type);
		baseCallBack.onDestroy(10110);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Turns auto-loading back on after an empty page switched it off, then reloads from page
		// 1.
		if (!refresh_layout.isCanAutoRefresh())
			refresh_layout.setCanAutoRefresh(true);
		pageNum = 1;
		getData(false, pageNum);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests pageNum, which already points at the page after the last one loaded.
		getData(false, pageNum);
		
	}

	@Override
	public void onScrollBottomRefresh(int status) {
		// Loads the same next page as a footer pull.
		getData(false, pageNum);
	}

}
