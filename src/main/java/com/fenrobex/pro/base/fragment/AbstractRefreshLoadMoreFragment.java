/*
 * A base fragment that shows a ListView inside a pull-to-refresh layout and lets its presenter
 * drive it. initView finds the views, calls the subclass's initAdapter and attaches the resulting
 * adapter. setListener registers the presenter as the listener for each feature the subclass turns
 * on. The presenter then reports back through the view methods: results are appended to the
 * adapter, and showAddEntry switches between the list and the empty view.
 */
package com.fenrobex.pro.base.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.presenter.BasePullToRefreshPresenter;
import com.fenrobex.pro.base.view.IRefreshLoadMoreView;
import com.fenrobex.pro.common.view.PullToRefreshView;

import java.util.List;

public abstract class AbstractRefreshLoadMoreFragment<P extends BasePullToRefreshPresenter, T> extends MVPBaseFragment<P>
		implements IRefreshLoadMoreView<T> {

	/**
	 * Must be assigned by initAdapter; initView throws IllegalArgumentException if it is still
	 * null afterwards.
	 */
	protected BaseAdapter<T> mAdapter;
	protected ListView mListView;
	protected PullToRefreshView mRefreshLayout;
	protected TextView mTvEmptyview;
	protected ScrollView mRootEmptyView;

	@Override
	public int getLayoutResId() {
		return R.layout.layout_refresh_loadmore_scrollview;
	}

	/**
	 * 与Presenter绑定,便于进行点击，回调，简化复杂度
	 * 
	 */
	@Override
	protected void bindView() {
		mPresenter.bindView(this);
	}

	@Override
	public void initView() {
		mListView = (ListView) mContentView.findViewById(R.id.listView); // 作为init,再详细细节扔给子类
		mListView.setFooterDividersEnabled(false);
		mListView.setHeaderDividersEnabled(false);
		mListView.setDivider(null);
		mRefreshLayout = (PullToRefreshView) mContentView.findViewById(R.id.refresh_layout);
		mRootEmptyView = (ScrollView) mContentView.findViewById(R.id.emptyview);
		mTvEmptyview = (TextView) mContentView.findViewById(R.id.emptyview_tv);
		// Runs after the views are looked up, so the subclass can already use mListView here.
		initAdapter();
		if (mAdapter == null) {
			throw new IllegalArgumentException("Adapter can not be null ,must complete init in initAdapter");
		}
		mListView.setAdapter(mAdapter);
	}

	public abstract void initAdapter();

	@Override
	public void initData() {
		mPresenter.parseIntent(getArguments());
	}

	@Override
	public void setListener() {
		// Each enabled feature casts mPresenter to the matching listener interface, so the
		// presenter must implement it or a ClassCastException is thrown.
		if (isRefreshEnable() == true) {
			mRefreshLayout.setOnHeaderRefreshListener((PullToRefreshView.OnHeaderRefreshListener) mPresenter);
		}
		if (isOnFooter() == true) {
			mRefreshLayout.setOnFooterRefreshListener((PullToRefreshView.OnFooterRefreshListener) mPresenter);
		}
		if (isOnScrollBottom() == true) {
			mRefreshLayout.setOnScrollBottomListener((PullToRefreshView.OnScrollBottomListener) mPresenter);
		}
		if (isOnItemClick() == true) {
			mListView.setOnItemClickListener((AdapterView.OnItemClickListener) mPresenter);
		}

	}

	/**
	 * 是否允许下拉刷新
	 * 
	 * @return
	 */
	protected abstract boolean isRefreshEnable();

	/**
	 * 是否允许上拉加载
	 * 
	 * @return
	 */
	protected abstract boolean isOnFooter();

	/**
	 * 是否允许底部加载更多
	 * 
	 * @return
	 */
	protected abstract boolean isOnScrollBottom();

	/**
	 * 是否允许单个Item点击
	 * 
	 * @return
	 */
	protected abstract boolean isOnItemClick();

	@Override
	public void showLoading() {
	}

	@Override
	public void dismissLoading() {
		// Ends both the header and footer refresh states, whichever one was running.
		mRefreshLayout.onHeaderRefreshComplete();
		mRefreshLayout.onFooterRefreshComplete();
	}

	@Override
	public void onNoMore(String msg) {
		// Stops automatic and footer loading and shows msg as the finished text in the layout.
		mRefreshLayout.setCanAutoRefresh(false);
		mRefreshLayout.setDoneRefresh(msg);
		mRefreshLayout.setFoot(false);

	}

	@Override
	public void showLoadResult(List<T> list) {
		// Items are appended, not replaced, so a fresh load relies on clearDataList having emptied
		// the adapter first; hiding the empty view here undoes an earlier showNoResult.
		showAddEntry(false);
		mAdapter.addItems(list);
	}

	@Override
	public void clearDataList() {
		mAdapter.clean();
	}

	@Override
	public void showEmptyView() {
	}

	@Override
	public void initEmptyView() {
	}

	@Override
	public void showErrorView() {
	}

	@Override
	public void finish() {
		((Activity) getContext()).finish();
	}

	@Override
	public void reload() {
		mPresenter.loadData(true);
	}

	@Override
	public void showNoResult(String msg) {
		mTvEmptyview.setText(msg);
		showAddEntry(true);

	}

	@Override
	public void showAddEntry(boolean isShow) {
		// true shows the empty view and hides the list, and false does the reverse; showNoResult
		// passes true and showLoadResult passes false.
		if (isShow == true) {
			mRootEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mRootEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * enableRefresh 可外部调用，重新允许刷新
	 */
	@Override
	public void enableRefresh() {
		mRefreshLayout.setCanRefresh();
	}

}
