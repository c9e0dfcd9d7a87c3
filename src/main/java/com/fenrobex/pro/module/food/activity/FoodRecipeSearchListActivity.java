/*
 * Shows recipe search results in a pull-to-refresh list and opens a tapped recipe's page in a web
 * view. The category id and keyword come from the launching intent's "data" bundle. getFoodData
 * posts the search at start-up, on the keyboard search action, on the right search button and on
 * every refresh gesture. Results return through the base activity's callbacks, where a reqCode
 * ending in 130214 marks this screen's request. Each success replaces the whole list and switches
 * between the list and the no-data label.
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
import com.fenrobex.pro.common.pub.CheckUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.food.adapter.FoodRecipeAdapter;
import com.fenrobex.pro.module.food.bean.EmsRecipeBean;
import com.fenrobex.pro.module.food.request.FoodRecipeSearchRequest;
import com.fenrobex.pro.module.food.response.GetRecipeResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.ArrayList;

public class FoodRecipeSearchListActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private ListView lv_food;
	private Button search_btn_left;
	private TextView search_btn_right, de_text;
	private EditText search_edittext;
	private RelativeLayout default_relative;
	private PullToRefreshView refresh_layout;
	private FoodRecipeAdapter mAdapter;
	/**
	 * Rows handed to the adapter; emptied and refilled on each successful response, and read by
	 * position in the item click handler.
	 */
	private ArrayList<EmsRecipeBean> mDataList = new ArrayList<EmsRecipeBean>();
	/**
	 * Checked in onFailureCallBack: at 1 the error text also goes into the no-data label.
	 */
	private int pageNum = 1;
	private int categoryId;
	private String categoryName, keybord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_drug_search_list);
		// initTitle must run first: initView copies keybord into the search box and initData sends
		// the first request with categoryId and keybord.
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			// A missing extra leaves categoryId at 0 and keybord null; a missing bundle leaves
			// both fields untouched.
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
		mAdapter = new FoodRecipeAdapter(FoodRecipeSearchListActivity.this);
		mAdapter.setData(mDataList);
		lv_food.setAdapter(mAdapter);
		lv_food.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows with a non-empty recipe URL open WebViewActivity2, which receives the
				// URL and the recipe name; other taps do nothing.
				if (!TextUtils.isEmpty(mDataList.get(position).getRecipeUrl())) {
					 WebViewActivity2.startActivity(
					 FoodRecipeSearchListActivity.this, mDataList.get(position).getRecipeUrl(),
					 mDataList.get(position).getRecipeName());
				}
			}
		});


		getFoodData(categoryId, keybord);

	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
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
						// Returning false leaves the editor action unconsumed, so the platform's
						// default handling still runs.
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
		// The code 130214 goes into both the request and the callback, and onSuccessCallBack
		// matches it at the end of reqCode. The same category and keyword are resent each time, so
		// every refresh gesture repeats the current search.
		FoodRecipeSearchRequest request = new FoodRecipeSearchRequest(
				130214, categoryId, keybord);
		MyUtil.showLog(categoryId + keybord);
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBaseV4(
						request,
						baseCallBack
								.getCallBack(
										130214,
										GetRecipeResponseBean.class));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T result, String reqCode) {
		super.onSuccessCallBack(result, reqCode);
		if (reqCode.endsWith(String
				.valueOf(130214))) {
			if (mDataList == null) {
				mDataList = new ArrayList<EmsRecipeBean>();
			}
			// Clearing before any check means every response replaces the list; for example, a
			// refresh returning 8 records after 10 leaves 8 rows.
			mDataList.clear();

			// Each completion call runs only when isHead or isFoot reports that refresh state.
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}

			GetRecipeResponseBean response = (GetRecipeResponseBean) result;
			if (response != null) {
				ArrayList<EmsRecipeBean> tempList = response.getRecordList();
				if (!CheckUtil.isEmpty(tempList)) {
					mDataList.addAll(tempList);
					mAdapter.notifyDataSetChanged();
				} else {
					refresh_layout.setCanAutoRefresh(false);
				}
				// With the list just cleared, this test follows the new records: a non-empty
				// result shows the list, and an empty one hides the refresh layout and shows the
				// no-data label.
				if (!CheckUtil.isEmpty(mDataList)) {
					de_text.setVisibility(View.GONE);
					lv_food.setVisibility(View.VISIBLE);
					refresh_layout.setVisibility(View.VISIBLE);
				} else {
					de_text.setVisibility(View.VISIBLE);
					lv_food.setVisibility(View.GONE);
					refresh_layout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onFailureCallBack(String errMsg, String reqCode) {
		ToastUtil.showToast(errMsg);
		// The no-data label becomes the list's empty view only once, so ListView shows it while
		// the adapter has no rows.
		if (lv_food.getEmptyView() == null) {
			lv_food.setEmptyView(de_text);
		}
		// Both refresh states are closed unconditionally, since the failed request may have come
		// from either gesture.
		refresh_layout.onHeaderRefreshComplete();
		refresh_layout.onFooterRefreshComplete();
		if (pageNum == 1) {
			// The error text replaces the no-data label when pageNum is 1; otherwise only the
			// toasts show it.
			de_text.setText(errMsg);
		} else {
			ToastUtil.showToast(errMsg);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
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
