/*
 * Runs a keyword search for cookbook entries within one category, lists the results and opens a
 * tapped entry's URL in WebViewActivity2. onCreate reads the category id and keyword from the
 * launching intent, puts the keyword in the search box, binds the adapter to cookbookList and
 * sends the first request. The right-hand button, the keyboard's search action and a header pull
 * each resend the request with the current keyword. Every successful response for tag 130213
 * replaces cookbookList wholesale, since the request carries no page number, and switches between
 * the list and the no-data view.
 */
package com.fenrobex.pro.module.food.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.common.view.PullToRefreshView.OnFooterRefreshListener;
import com.fenrobex.pro.common.view.PullToRefreshView.OnHeaderRefreshListener;
import com.fenrobex.pro.common.view.PullToRefreshView.OnScrollBottomListener;
import com.fenrobex.pro.module.food.adapter.FoodCookBookAdapter;
import com.fenrobex.pro.module.food.bean.EmsCookbookBean;
import com.fenrobex.pro.module.food.request.FoodCookSearchRequest;
import com.fenrobex.pro.module.food.response.GetCookBookResponseBean;
import com.fenrobex.pro.module.pub.activity.WebViewActivity2;

import java.util.ArrayList;

public class FoodCookBookSearchListActicity extends BaseActivity implements
		OnFooterRefreshListener, OnScrollBottomListener,
		OnHeaderRefreshListener {
	/**
	 * The list handed to cookBookAdapter in initData; onSuccessCallBack clears and refills this
	 * same instance before calling notifyDataSetChanged, and the item click handler reads rows
	 * from it by position.
	 */
	private ArrayList<EmsCookbookBean> cookbookList = new ArrayList<EmsCookbookBean>();
	private FoodCookBookAdapter cookBookAdapter;
	private PullToRefreshView refresh_layout;
	private ListView lv_food;
	private RelativeLayout default_relative;
	private Button search_btn_left;
	private TextView search_btn_right;
	private EditText search_edittext;
	private TextView de_text;
	/**
	 * Current search keyword: seeded from the intent's "keyword" extra, replaced by the edit box
	 * text whenever a search is triggered, and reused unchanged by every refresh callback.
	 */
	private String keybord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_drug_search_list);
		// The order matters: initTitle fills keybord and categoryId, initView copies keybord into
		// the edit box, and initData uses the views from initView and sends the first search with
		// both values.
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		Intent intent = getIntent();
		// Without a "data" bundle, categoryId stays 0 and keybord stays null, and the first search
		// is sent with those values.
		Bundle bundle = intent.getBundleExtra("data");
		if (bundle != null) {
			// getInt falls back to 0 when SEARCH_KIND is missing; FoodListActivity and
			// FoodRecipeListActivity put their category id under this same key.
			categoryId = bundle.getInt("SEARCH_KIND", 0);
			categoryName = (String) bundle.getSerializable("name");
			keybord = bundle.getString("keyword");
		}
	}

	private int categoryId;
	private String categoryName;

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
		cookBookAdapter = new FoodCookBookAdapter(FoodCookBookSearchListActicity.this);
		cookBookAdapter.setData(cookbookList);
		lv_food.setAdapter(cookBookAdapter);
		lv_food.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row whose cookbook URL is null or empty does nothing when tapped; otherwise
				// its URL and name open in WebViewActivity2.
				if (!TextUtils.isEmpty(cookbookList.get(position).getCookUrl())) {
					WebViewActivity2.startActivity(
							FoodCookBookSearchListActicity.this, cookbookList.get(position).getCookUrl(),
							cookbookList.get(position).getCookName());

				}

			}
		});
		// The first search runs as soon as the list is bound, using the extras read in initTitle.
		getFoodData(categoryId,keybord);
	}

	@Override
	public void setListener() {
		// Only the header pull listener is registered here and automatic refresh is switched off,
		// so a new search comes from the buttons, the keyboard action or a header pull.
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setCanAutoRefresh(false);
		search_btn_left.setOnClickListener(this);
		search_btn_right.setOnClickListener(this);
		search_edittext.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 // Only the keyboard's search action sends a query; the method returns false, so
				 // the event is not reported as handled.
				 if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					 keybord = search_edittext.getText().toString();
					 getFoodData(categoryId,keybord);
				 }
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click; the left button closes the screen and the
		// right one searches with the edit box's current text.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_btn_left:
			finish();
			break;
		case R.id.search_btn_right:
			keybord = search_edittext.getText().toString();
			getFoodData(categoryId,keybord);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(100717);
	}

	private void getFoodData(int id,String keyboard) {
		// Each request carries the category id and keyword but no page number; 130213 is the same
		// tag passed to getCallBack and matched by suffix in both callbacks.
		FoodCookSearchRequest bean = new FoodCookSearchRequest(130213, id,keyboard);
		RestAdapterUtils
				.getRestAPI(BaseAPI.class)
				.requestPostBaseV4(
						bean,
						baseCallBack.getCallBack(130213,
								GetCookBookResponseBean.class));
	}

	@Override
	public <T> void onSuccessCallBack(T result, String urlTag) {
		super.onSuccessCallBack(result, urlTag);
		if (urlTag.endsWith(String.valueOf(130213))) {
			// The list is cleared on every success before the body is read, so each search
			// replaces the previous results instead of adding to them.
			cookbookList.clear();
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			GetCookBookResponseBean bean = (GetCookBookResponseBean) result;
			if (bean != null) {
				ArrayList<EmsCookbookBean> content = bean.getRecordList();
				if (content != null && content.size() > 0) {
					cookbookList.addAll(content);
					cookBookAdapter.notifyDataSetChanged();
				} else {
					// An empty result turns automatic refresh off; the check below then hides the
					// list and the refresh layout and shows default_relative with the no-data text
					// set in initView.
					refresh_layout.setCanAutoRefresh(false);
				}
				if (content == null || content.isEmpty()) {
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
		// The pull indicators are stopped only for this screen's tag, but the toast is shown for
		// every failure that reaches this activity.
		if (urlTag.endsWith(String.valueOf(130213))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}
		ToastUtil.showToast(errorMsg);
	}

	/**
	 * Footer, scroll-bottom and header refresh all repeat the same full search with the stored
	 * keyword, because results are not paged.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getFoodData(categoryId,keybord);
	}

	@Override
	public void onScrollBottomRefresh(int flag) {
		getFoodData(categoryId,keybord);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getFoodData(categoryId,keybord);
	}
}
