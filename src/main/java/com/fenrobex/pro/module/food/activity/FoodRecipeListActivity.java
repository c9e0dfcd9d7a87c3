/*
 * Pages through the recipe entries of one category under tag 100714, appending each non-empty page
 * and opening a tapped entry's URL in WebViewActivity2. The views are looked up inside a
 * refresh-list container, and a search icon in the title bar opens DFSearchActivity for this
 * category. pageNum ties the callbacks together: a header pull resets it to 1 and turns automatic
 * refresh back on, a non-empty page advances it, and the footer and scroll-bottom callbacks
 * request its current value. On failure, a toast is always shown, and a failure on the first page
 * also writes the error text into the empty view.
 */
package com.fenrobex.pro.module.food.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.CheckUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.fenrobex.pro.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.fenrobex.pro.common.view.PullToRefreshView.OnScrollBottomListener;
import com.fenrobex.pro.module.calculate.request.GetCheckListRequestBean;
import com.fenrobex.pro.module.drug.activity.DFSearchActivity;
import com.fenrobex.pro.module.food.adapter.FoodRecipeAdapter;
import com.fenrobex.pro.module.food.bean.EmsRecipeBean;
import com.fenrobex.pro.module.food.response.GetRecipeResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.ArrayList;

/**
 * 功能：药食同源
 */

public class FoodRecipeListActivity extends BaseActivity implements
		OnFooterRefreshListener, OnScrollBottomListener,
		OnHeaderRefreshListener {
	/**
	 * Bound to mAdapter in initData; onSuccessCallBack clears it on page 1 and adds to it on later
	 * pages.
	 */
	private ArrayList<EmsRecipeBean> mDataList = new ArrayList<EmsRecipeBean>();
	private FoodRecipeAdapter mAdapter;
	private PullToRefreshView refreshView;
	private ListView listView;
	/**
	 * Next page to request, counting from 1; only a non-empty page advances it, and
	 * onHeaderRefresh resets it.
	 */
	private int pageNum = 1;
	/**
	 * Empty-state view inside the container; onSuccessCallBack toggles it directly and
	 * onFailureCallBack also sets it as the ListView's empty view.
	 */
	private View emptyview;
	private TextView tv_empty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_refreshlist);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("data");
		if (bundle != null) {
			categoryId = (Integer) bundle.getSerializable("id");
			categoryName = (String) bundle.getSerializable("name");
		}
		setTitleLeft();
		setTitle(categoryName);
		// 加搜索按钮
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout lp = (LinearLayout) findViewById(R.id.titlebar_right_layout);
		params.setMargins(3, 3, 3, 3);
		ImageView iv = new ImageView(this);
		iv.setBackgroundResource(R.drawable.patient_home_search);
		lp.addView(iv, params);
		lp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("SEARCH_KEY", 9);
				bundle.putInt("SEARCH_KIND", categoryId);
				skip(DFSearchActivity.class, bundle, false);
			}
		});
		lp.setVisibility(View.VISIBLE);
	}

	private int categoryId;
	private String categoryName;

	@Override
	public void initView() {
		// The refresh layout, list and empty view are looked up inside refreshViewContainer rather
		// than across the whole activity layout.
		View refreshViewContainer = findViewById(R.id.refreshViewContainer);
		refreshView = (PullToRefreshView) refreshViewContainer
				.findViewById(R.id.refresh_layout);
		listView = (ListView) refreshViewContainer
				.findViewById(R.id.listView);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// With clipToPadding off, rows can draw into the list's padding; the transparent selector
		// removes the pressed highlight, and the divider is taken from the cutline color.
		listView.setClipToPadding(false);
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(getResources().getDrawable(R.color.cutline));
		emptyview = refreshViewContainer.findViewById(R.id.emptyview);
		tv_empty = (TextView) emptyview.findViewById(R.id.emptyview_tv);
	}

	@Override
	public void initData() {
		mAdapter = new FoodRecipeAdapter(FoodRecipeListActivity.this);
		mAdapter.setData(mDataList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An entry whose recipe URL is null or empty does nothing when tapped.
				if (!TextUtils.isEmpty(mDataList.get(position).getRecipeUrl())
						) {
					WebViewActivity2.startActivity(
							FoodRecipeListActivity.this, mDataList.get(position)
									.getRecipeUrl(), mDataList.get(position)
									.getRecipeName());
				}

			}
		});
	}

	@Override
	public void setListener() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnScrollBottomListener(this);
	}

	private void getFoodData(int categoryId, int pageNum) {
		// Uses the same paged request type as FoodListActivity, with tag 100714, which getCallBack
		// registers and onSuccessCallBack matches by suffix.
		GetCheckListRequestBean bean = new GetCheckListRequestBean(
				100714, categoryId, pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(
				bean,
				baseCallBack.getCallBack(100714,
						GetRecipeResponseBean.class));
	}

	@Override
	public <T> void onSuccessCallBack(T result, String urlTag) {
		super.onSuccessCallBack(result, urlTag);
		if (urlTag.endsWith(String.valueOf(100714))) {
			if (mDataList == null) {
				mDataList = new ArrayList<EmsRecipeBean>();
			}
			// Only page 1 clears the list, so a header refresh replaces the contents while later
			// pages append. For example, after pages 1 and 2 pageNum is 3; a header pull resets it
			// to 1 before reloading.
			if (pageNum == 1) {
				mDataList.clear();
			}
			if (refreshView.isHead()) {
				refreshView.onHeaderRefreshComplete();
			}
			if (refreshView.isFoot()) {
				refreshView.onFooterRefreshComplete();
			}
			GetRecipeResponseBean bean = (GetRecipeResponseBean) result;
			if (bean != null) {
				ArrayList<EmsRecipeBean> content = bean.getRecordList();
				// The CheckUtil.isEmpty result chooses between appending and advancing pageNum, or
				// ending paging with the response's error message and leaving pageNum unchanged.
				if (!CheckUtil.isEmpty(content)) {
					mDataList.addAll(content);
					mAdapter.notifyDataSetChanged();
					pageNum++;
					refreshView.setCanRefresh();
				} else {
					refreshView.setCanAutoRefresh(false);
					refreshView.setDoneRefresh(bean.getErrMsg());
				}
				// Visibility follows the whole list, so an empty later page keeps the rows already
				// loaded visible.
				if (!CheckUtil.isEmpty(mDataList)) {
					emptyview.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.VISIBLE);
				} else {
					emptyview.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					refreshView.setVisibility(View.GONE);
				}

			}
		}
	}

	@Override
	public void onFailureCallBack(String errorMsg, String urlTag) {
		// There is no urlTag check and no super call here, so every failure that reaches this
		// activity is toasted and stops both indicators.
		ToastUtil.showToast(errorMsg);
		// Once emptyview is registered, the ListView itself switches between the empty view and
		// its rows according to the adapter's count.
		if (listView.getEmptyView() == null)
			listView.setEmptyView(emptyview);
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
		// On the first page the error text becomes the empty view's message; on later pages it is
		// toasted a second time, after the toast above.
		if (pageNum == 1)
			tv_empty.setText(errorMsg);
		else
			ToastUtil.showToast(errorMsg);
	}

	/**
	 * Footer and scroll-bottom both fetch the current pageNum without clearing the list.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getFoodData(categoryId, pageNum);

	}

	@Override
	public void onScrollBottomRefresh(int flag) {
		getFoodData(categoryId, pageNum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Turns automatic refresh back on if an empty page had switched it off, then restarts from
		// page 1 so the reply replaces the list.
		if (!refreshView.isCanAutoRefresh()) {
			refreshView.setCanAutoRefresh(true);
		}
		pageNum = 1;
		getFoodData(categoryId, pageNum);
	}
}
