/*
 * Lists the foods of one category a page at a time, appending further pages as the user reaches
 * the bottom, and opens a tapped food's URL in WebViewActivity2. The category id and name come
 * from the intent's "data" bundle, and a search icon added to the title bar opens DFSearchActivity
 * for this category. initData sends no request; loading goes through the header, footer and
 * scroll-bottom callbacks. These share pageNum with onSuccessCallBack: a header pull resets it to
 * 1 and each non-empty page advances it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.fenrobex.pro.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.fenrobex.pro.common.view.PullToRefreshView.OnScrollBottomListener;
import com.fenrobex.pro.module.calculate.request.GetCheckListRequestBean;
import com.fenrobex.pro.module.drug.activity.DFSearchActivity;
import com.fenrobex.pro.module.food.adapter.FoodAdapter;
import com.fenrobex.pro.module.food.bean.EmsFoodBean;
import com.fenrobex.pro.module.food.response.GetFoodResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.ArrayList;

/**
 * 功能：食物
 */

public class FoodListActivity extends BaseActivity implements
		OnFooterRefreshListener, OnScrollBottomListener,
		OnHeaderRefreshListener {
	/**
	 * Bound to foodAdapter in initData and changed in place by onSuccessCallBack; item clicks read
	 * from it by position.
	 */
	private ArrayList<EmsFoodBean> foodList = new ArrayList<EmsFoodBean>();
	private FoodAdapter foodAdapter;
	private PullToRefreshView refresh_layout;
	private ListView lv_food;
	private RelativeLayout default_relative;
	/**
	 * Next page to request, counting from 1. It rises only after a non-empty page arrives, so a
	 * failed or empty request leaves it on the same page for the next attempt.
	 */
	private int pageNum = 1;
	private TextView de_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_food_list);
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
			// Expects an Integer under "id" and a String under "name"; without the bundle,
			// categoryId stays 0 and the title is set from a null name.
			categoryId = (Integer) bundle.getSerializable("id");
			categoryName = (String) bundle.getSerializable("name");
		}
		setTitleLeft();
		setTitle(categoryName);
		// 加搜索按钮
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		// The icon goes into the right-hand title bar layout and the click listener sits on the
		// whole layout, so a tap anywhere in it opens the search.
		LinearLayout lp = (LinearLayout) findViewById(R.id.titlebar_right_layout);
		params.setMargins(3, 3, 3, 3);
		ImageView iv = new ImageView(this);
		iv.setBackgroundResource(R.drawable.patient_home_search);
		lp.addView(iv, params);
		lp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("SEARCH_KEY", 7);
				// SEARCH_KIND carries the category id, the key FoodCookBookSearchListActicity
				// reads back; this screen sends 7 under SEARCH_KEY where FoodRecipeListActivity
				// sends 9.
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
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		lv_food = (ListView) findViewById(R.id.lv_category);
		default_relative = (RelativeLayout) findViewById(R.id.default_relative);
		de_text = (TextView) findViewById(R.id.de_text);
		de_text.setText(R.string.no_data);
	}

	@Override
	public void initData() {
		foodAdapter = new FoodAdapter(FoodListActivity.this);
		foodAdapter.setData(foodList);
		lv_food.setAdapter(foodAdapter);
		lv_food.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A food whose URL is null or empty does nothing when tapped.
				if (!TextUtils.isEmpty(foodList.get(position).getFoodUrl())) {
					WebViewActivity2.startActivity(FoodListActivity.this,
							foodList.get(position).getFoodUrl(), foodList
									.get(position).getFoodName());
				}

			}
		});
	}

	@Override
	public void setListener() {
		// With all three listeners registered, pulling down reloads from page 1, while pulling up
		// or scrolling to the bottom fetches pageNum.
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(100711);
	}

	private void getFoodData(int categoryId, int pageNum) {
		// Request and callback share tag 100711, which both callbacks match by suffix; the page is
		// passed in, so the caller decides which page is fetched.
		GetCheckListRequestBean bean = new GetCheckListRequestBean(
				100711, categoryId, pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(
				bean,
				baseCallBack.getCallBack(100711,
						GetFoodResponseBean.class));
	}

	@Override
	public <T> void onSuccessCallBack(T result, String urlTag) {
		super.onSuccessCallBack(result, urlTag);
		if (urlTag.endsWith(String.valueOf(100711))) {
			// Only a first-page response clears the list, so a header refresh replaces the
			// contents while later pages append. Example: after pages 1 and 2, pageNum is 3; a
			// header pull sets it to 1, the reply clears the list, adds page 1 and leaves pageNum
			// at 2.
			if (pageNum == 1) {
				foodList.clear();
			}
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			GetFoodResponseBean bean = (GetFoodResponseBean) result;
			if (bean != null) {
				ArrayList<EmsFoodBean> content = bean.getRecordList();
				if (content != null && content.size() > 0) {
					foodList.addAll(content);
					foodAdapter.notifyDataSetChanged();
					pageNum++;
					refresh_layout.setCanRefresh();
				} else {
					// An empty page ends paging: automatic refresh is turned off, the response's
					// error message goes to setDoneRefresh, and pageNum does not advance.
					refresh_layout.setCanAutoRefresh(false);
					refresh_layout.setDoneRefresh(bean.getErrMsg());
				}
				// Visibility depends on the whole foodList, not just the latest page, so an empty
				// later page keeps the items already loaded on screen.
				if (foodList.isEmpty()) {
					default_relative.setVisibility(View.VISIBLE);
					lv_food.setVisibility(View.GONE);
					refresh_layout.setVisibility(View.GONE);
				} else {
					default_relative.setVisibility(View.GONE);
					lv_food.setVisibility(View.VISIBLE);
					refresh_layout.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	@Override
	public void onFailureCallBack(String errorMsg, String urlTag) {
		super.onFailureCallBack(errorMsg, urlTag);
		// The indicators are stopped only for this tag, but every failure is toasted; pageNum is
		// unchanged, so the next pull retries the same page.
		if (urlTag.endsWith(String.valueOf(100711))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}
		ToastUtil.showToast(errorMsg);
	}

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
		// A header pull turns automatic refresh back on if an empty page had switched it off, then
		// restarts from page 1.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		getFoodData(categoryId, pageNum);
	}
}
