/*
 * Shows a paged list of service orders in a pinned-header recycler inside a swipe-to-refresh
 * layout. Scrolling near the end calls onLoadMore, which requests pageNum. A swipe resets the
 * listener and restarts at page 1. On success, page 1 clears the adapter first, each non-empty
 * page goes to adapter.setData and advances pageNum, and an empty first page swaps the list for
 * the empty view. setTypeStatus must come before the view is created, because onViewCreated loads
 * page 1 at once.
 */
package com.fenrobex.pro.module.studio.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.view.pinnedheader.PinnedHeaderItemDecoration;
import com.fenrobex.pro.common.view.pinnedheader.PinnedHeaderRecyclerView;
import com.fenrobex.pro.common.view.pinnedheader.RecyclerOnScrollListener;
import com.fenrobex.pro.module.studio.adapter.TelConsultAdapter;
import com.fenrobex.pro.module.studio.bean.ServiceListBean;
import com.fenrobex.pro.module.studio.request.ServiceListRequestBean;
import com.fenrobex.pro.module.studio.response.ServiceListResponseBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TelConsultFragment extends BaseFragment {
	
	TelConsultAdapter adapter;
	private View convertView;
	private View emptyView;
	private TextView tv_empty;
	private LinearLayoutManager mLayoutManager;
	private RecyclerOnScrollListener mRecyclerOnScrollListener;
	private PinnedHeaderItemDecoration mItemDecoration;
	private PinnedHeaderRecyclerView mRecyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Next page to request; only a non-empty success moves it forward.
	 */
	private int pageNum = 1;
	private ArrayList<ServiceListBean> dataList = new ArrayList<>();
	
	private int orderType;
	private int orderStatus;
	
	@Override
	public void initTitle() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.fragment_tel_consult, null);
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
	}

	@Override
	public void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.swipeRefreshLayout);
		mRecyclerView = (PinnedHeaderRecyclerView) convertView.findViewById(R.id.recycleViewContainer);
		mLayoutManager = new LinearLayoutManager(mActivity);
		mRecyclerView.setLayoutManager(mLayoutManager);
		
		emptyView = convertView.findViewById(R.id.emptyview);
		tv_empty = (TextView) emptyView.findViewById(R.id.emptyview_tv);
		tv_empty.setText(mActivity.getString(R.string.none_data));
	}

	@Override
	public void initData() {
		adapter = new TelConsultAdapter(mActivity);
		adapter.setData(dataList);
		mRecyclerView.setAdapter(adapter);
		// The recycler is reused across onViewCreated passes, so the old decoration is removed
		// first; otherwise decorations would pile up.
		if (mItemDecoration != null) {
			mRecyclerView.removeItemDecoration(mItemDecoration);
		}
		mItemDecoration = new PinnedHeaderItemDecoration();
		mRecyclerView.addItemDecoration(mItemDecoration);
	}

	@Override
	public void setListener() {
		// Same reason: each pass would otherwise add another scroll listener, and every one of
		// them would trigger its own loads.
		if (mRecyclerOnScrollListener != null) {
			mRecyclerView.removeOnScrollListener(mRecyclerOnScrollListener);
		}
		mRecyclerOnScrollListener = new RecyclerOnScrollListener(mLayoutManager) {
			@Override
			public void onLoadMore() {
				getData(pageNum);
			}
		};
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resets the load-more listener before the list restarts from page 1.
				mRecyclerOnScrollListener.refresh();
				pageNum = 1;
				getData(pageNum);
			}
		});
		mRecyclerView.addOnScrollListener(mRecyclerOnScrollListener);
	}
	
	/**
	 * Read by getData, so it must be set before the first load in onViewCreated.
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
	public <T> void onSuccessCallBack(T result, String method) {
		super.onSuccessCallBack(result, method);
	
		if (method.endsWith(String.valueOf(120301))) {
			// Clears the spinner for every response to this request, whether or not rows came
			// back.
			mSwipeRefreshLayout.setRefreshing(false);
			
			// Page 1 replaces the list, so the adapter is cleared before the new rows go in.
			if(pageNum == 1){
				adapter.clear();
			}
			
			List<ServiceListBean> mList = ((ServiceListResponseBean) result).getRecordList();
			if (mList != null && !mList.isEmpty()) {
				adapter.setData(mList);
				adapter.notifyDataSetChanged();
				pageNum++;
				emptyView.setVisibility(View.GONE);
				mSwipeRefreshLayout.setVisibility(View.VISIBLE);
			} else if(pageNum == 1) {
				emptyView.setVisibility(View.VISIBLE);
				mSwipeRefreshLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onFailureCallBack(String error, String method) {
		super.onFailureCallBack(error, method);
		if (method.endsWith(String.valueOf(120301))) {
			// pageNum is not advanced, so the next refresh or scroll retries the same page.
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}
	
	/**
	 * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone into epoch milliseconds. Any
	 * failure, including a null argument, yields 0.
	 */
	private long getTimeFromString(String time){
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.trim()).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return 0L;
		}
	}
}
