/*
 * Shows a paged list of service orders for one type and status, loading more through
 * pull-to-refresh header, footer and scroll-to-bottom hooks. Every load goes through getData with
 * the current pageNum. onSuccessCallBack appends the rows, advances the page and reports the total
 * to the host activity. pageNum is the shared cursor: a header refresh resets it to 1, which makes
 * the next success clear the list.
 */
package com.fenrobex.pro.module.studio.fragment;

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
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.module.studio.activity.FollowUpActivity;
import com.fenrobex.pro.module.studio.adapter.FollowUpAdapter;
import com.fenrobex.pro.module.studio.bean.ServiceListBean;
import com.fenrobex.pro.module.studio.request.ServiceListRequestBean;
import com.fenrobex.pro.module.studio.response.ServiceListResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowUpFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnScrollBottomListener, PullToRefreshView.OnFooterRefreshListener {
	
	private View convertView;
	private View emptyView;
	private TextView tv_empty;
	private PullToRefreshView refreshView;
	private ListView listView;
	/**
	 * Next page to request; only a non-empty success advances it, so after an empty or failed
	 * response the next load asks for the same page.
	 */
	private int pageNum = 1;
	private FollowUpAdapter adapter;
	private ArrayList<ServiceListBean> dataList = new ArrayList<>();
	
	private int orderType;
	private int orderStatus;
	
	@Override
	public void initTitle() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.fragment_consult_refreshlist, null);
		ViewGroup parent = (ViewGroup) convertView.getParent();
		if (parent != null) {
			parent.removeView(convertView);
		}
		return convertView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitle();
		initView();
		initData();
		setListener();
		getData(pageNum);
		// Registered here and unregistered in onDestroyView, so each view pass holds one
		// registration even though the view is reused.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void initView() {
		View mLayoutView = convertView.findViewById(R.id.refreshViewContainer);
		refreshView = (PullToRefreshView) mLayoutView.findViewById(R.id.refresh_layout);
		listView = (ListView) mLayoutView.findViewById(R.id.listView);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		
		emptyView = mLayoutView.findViewById(R.id.emptyview);
		listView.setEmptyView(emptyView);
		tv_empty = (TextView) emptyView.findViewById(R.id.emptyview_tv);
		tv_empty.setText(mActivity.getString(R.string.none_data));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			}
		});
	}

	@Override
	public void initData() {
		adapter = new FollowUpAdapter(mActivity);
		adapter.setData(dataList);
		adapter.setStatus(orderStatus);
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnScrollBottomListener(this);
	}
	
	/**
	 * Must be called before the view is created: onViewCreated requests page 1 and initData hands
	 * the status to the adapter.
	 */
	public void setTypeStatus(int orderType,int orderStatus){
		this.orderType = orderType;
		this.orderStatus = orderStatus;
	}
	
	private void getData(int pageIndex){
		ServiceListRequestBean mRequestBean = new ServiceListRequestBean(120301, GlobalConfig.getDoctorId() ,orderType ,orderStatus ,pageIndex);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(mRequestBean, baseCallBack.getCallBack(120301, ServiceListResponseBean.class));
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Turns automatic loading back on after an empty page switched it off.
		if(!refreshView.isCanAutoRefresh()){
			refreshView.setCanAutoRefresh(true);
		}
		pageNum = 1;
		getData(pageNum);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getData(pageNum);
	}
	
	@Override
	public void onScrollBottomRefresh(int position) {
		getData(pageNum);
	}
	
	@Override
	public <T> void onSuccessCallBack(T result, String method) {
		super.onSuccessCallBack(result, method);
	
		// Responses are matched by the same request code that getData sends.
		if (method.endsWith(String.valueOf(120301))) {
			
			// A header refresh set pageNum to 1, so the old rows are dropped before the fresh page
			// is added.
			if(pageNum == 1){
				dataList.clear();
				adapter.notifyDataSetChanged();
			}
			
			if(refreshView.isHead()){
				refreshView.onHeaderRefreshComplete();
			}
			if(refreshView.isFoot()){
				refreshView.onFooterRefreshComplete();
			}
			
			ServiceListResponseBean mResponseBean = (ServiceListResponseBean) result;
			// The cast below requires the host to be a FollowUpActivity, which gets this tab's
			// status with the server's total count.
			if(mResponseBean != null){
				
				((FollowUpActivity)getActivity()).refresh(orderStatus, mResponseBean.getTotalNum());
				
				List<ServiceListBean> mList = mResponseBean.getRecordList();
				if (mList != null && !mList.isEmpty()) {
					dataList.addAll(mList);
					adapter.notifyDataSetChanged();
					pageNum++;
					refreshView.setCanRefresh();
				}  else {
					// Example: page 1 brings 10 rows and pageNum becomes 2; if page 2 comes back
					// empty, auto loading stops here and pageNum stays 2.
					refreshView.setCanAutoRefresh(false);
					refreshView.setDoneRefresh(mResponseBean.getErrMsg());
				}
			}
		}
	}
	
	@Override
	public void onFailureCallBack(String error, String method) {
		// Both indicators are closed because the call may have come from either one.
		if (method.endsWith(String.valueOf(120301))) {
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		
	}
}
