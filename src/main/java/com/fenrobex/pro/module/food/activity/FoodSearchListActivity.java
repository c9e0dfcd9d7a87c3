/*
 * Shows food search results in a pull-to-refresh list and opens a tapped food's page in a web
 * view. The category id and keyword are read from the intent's "data" bundle. getFoodData posts a
 * search tagged 130212 at start-up, on the keyboard search action, on the right search button and
 * on a header pull. Successful responses whose reqCode ends with that code replace the list, count
 * pageNum up when records arrive, and switch between the list and the default layout. Failures
 * close a header refresh and show a toast.
 */
package com.fenrobex.pro.module.food.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.food.adapter.FoodAdapter;
import com.fenrobex.pro.module.food.bean.EmsFoodBean;
import com.fenrobex.pro.module.food.request.FoodSearchRequest;
import com.fenrobex.pro.module.food.response.GetFoodResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.ArrayList;

public class FoodSearchListActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private ListView lv_food;
	private Button search_btn_left;
	private TextView search_btn_right, de_text;
	private EditText search_edittext;
	private RelativeLayout default_relative;
	private PullToRefreshView refresh_layout;
	private FoodAdapter foodAdapter;
	/**
	 * Rows given to the adapter; cleared and refilled by each matching response, and read by
	 * position on item click.
	 */
	private ArrayList<EmsFoodBean> foodList = new ArrayList<EmsFoodBean>();
	/**
	 * Incremented after each response that carries records; for example, two non-empty searches
	 * take it from 1 to 3.
	 */
	private int pageNum = 1;
	private int categoryId;
	private String categoryName, keybord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_drug_search_list);
		// initTitle runs before initView and initData because they use keybord and categoryId for
		// the search box and the first request.
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			categoryId = bundle.getInt("SEARCH_KIND",0);
			categoryName = (String) bundle.getSerializable("name");
			keybord = bundle.getString("keyword");
		}
	}

	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		search_btn_left = (Button) findViewById(R.id.search_btn_left);
		search_btn_right = (TextView) findViewById(R.id.search_btn_right);
		search_edittext = (EditText) findViewById(R.id.search_title_center_edittext);
		lv_food = (ListView) findViewById(R.id.listView);
		default_relative = (RelativeLayout) findViewById(R.id.default_relative);
		de_text = (TextView) findViewById(R.id.de_text);
		de_text.setText(R.string.no_data);
		search_edittext.setText(keybord);
	}

	@Override
	public void initData() {
		foodAdapter = new FoodAdapter(this);
		foodAdapter.setData(foodList);
		lv_food.setAdapter(foodAdapter);
		lv_food.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows with a non-empty food URL open WebViewActivity2, passing that URL and
				// the food name.
				if (!TextUtils.isEmpty(foodList.get(position).getFoodUrl())) {
					WebViewActivity2.startActivity(
							FoodSearchListActivity.this, foodList.get(position).getFoodUrl(),
							foodList.get(position).getFoodName());
				}
			}
		});

		getFoodData(categoryId, keybord);
	}

	@Override
	public void setListener() {
		// Only the header listener is registered here, so this method does not hook
		// onFooterRefresh or onScrollBottomRefresh to the layout.
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setCanAutoRefresh(false);
		search_btn_left.setOnClickListener(this);
		search_btn_right.setOnClickListener(this);
		search_edittext
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							keybord = search_edittext.getText().toString();
							getFoodData(categoryId, keybord);
						}
						// Returning false leaves the editor action unconsumed, so default handling
						// still runs.
						return false;
					}
				});

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.search_btn_left:
			finish();
			break;
		case R.id.search_btn_right:
			keybord = search_edittext.getText().toString();
			getFoodData(categoryId, keybord);
			break;
		default:
			break;
		}
	}

	private void getFoodData(int categoryId, String keybord) {
		// 130212 tags both the request and the callback, and onSuccessCallBack uses it to
		// recognise this response.
		FoodSearchRequest request = new FoodSearchRequest(
				130212, categoryId, keybord);
		MyUtil.showLog(categoryId + keybord);
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBaseV4(
						request,
						baseCallBack
								.getCallBack(
										130212,
										GetFoodResponseBean.class));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T result, String reqCode) {
		super.onSuccessCallBack(result, reqCode);
		if (reqCode.endsWith(String
				.valueOf(130212))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			// The list is cleared on every matching response, so results replace the previous rows
			// rather than appending to them.
			foodList.clear();
			GetFoodResponseBean response = (GetFoodResponseBean) result;
			if (response != null) {
				ArrayList<EmsFoodBean> tempList = response.getRecordList();
				if (tempList != null && tempList.size() > 0) {
					foodList.addAll(tempList);
					foodAdapter.notifyDataSetChanged();
					pageNum++;
				} else {
					refresh_layout.setCanAutoRefresh(false);
					// An empty or null record list turns auto refresh off and passes the
					// response's errMsg to the layout.
					refresh_layout.setDoneRefresh(response.getErrMsg());
				}
				// Visibility follows this response alone: records show the list, while none shows
				// default_relative and hides the refresh layout.
				if (tempList != null && !tempList.isEmpty()) {
					default_relative.setVisibility(View.GONE);
					lv_food.setVisibility(View.VISIBLE);
					refresh_layout.setVisibility(View.VISIBLE);
				} else {
					default_relative.setVisibility(View.VISIBLE);
					lv_food.setVisibility(View.GONE);
					refresh_layout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onFailureCallBack(String errMsg, String reqCode) {
		// Only a header refresh is closed here, and the message is toasted after the base
		// handling.
		super.onFailureCallBack(errMsg, reqCode);
		if (refresh_layout.isHead()) {
			refresh_layout.onHeaderRefreshComplete();
		}
		ToastUtil.showToast(errMsg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(100711);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer and scroll-bottom callbacks repeat the same search as a header pull, with the
		// stored category and keyword.
		getFoodData(categoryId, keybord);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getFoodData(categoryId, keybord);
	}

	@Override
	public void onScrollBottomRefresh(int state) {
		getFoodData(categoryId, keybord);
	}

}
