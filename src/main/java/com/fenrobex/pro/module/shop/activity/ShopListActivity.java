/*
 * Searches shop products by keyword and shows them in a grid inside a pull-to-refresh layout. The
 * keyword may arrive in the "data" bundle, and onCreate searches with it at once. Later, Enter or
 * the right search button reads the edit text through checkInfo, saves it to search history and
 * searches again. requestShopSearchList stores lastKeyWord so checkInfo can skip a repeat.
 * onSuccessCallBack refills dataList, which the adapter holds, and swaps between the grid and the
 * no-result layout; tapping a product opens the web view screen with its decoded detail URL.
 */
package com.fenrobex.pro.module.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.data.MyDBUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.shop.adapter.ShopListActivityAdapter;
import com.fenrobex.pro.module.shop.bean.ProductBean;
import com.fenrobex.pro.module.shop.request.ProductShopSearchRequestBean;
import com.fenrobex.pro.module.shop.response.ProductShopResponseBean;
import com.fenrobex.pro.module.shop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener {

	private ShopListActivityAdapter adapter;
	private PullToRefreshView refresh_layout;
	private GridView gridView;

	private Button search_btn_left;
	private TextView search_btn_right;
	private EditText met_search;

	/**
	 * Starts from the intent and is overwritten by checkInfo with the trimmed edit text. Each
	 * request sends it.
	 */
	private String keyword;
	/**
	 * The keyword of the latest request sent. checkInfo rejects an equal keyword, but pull refresh
	 * bypasses checkInfo and can repeat it.
	 */
	private String lastKeyWord;

	/**
	 * adapter.setData receives this same list object, so it is cleared and refilled in place and
	 * never reassigned.
	 */
	private List<ProductBean> dataList = new ArrayList<ProductBean>();

	private RelativeLayout default_relative;
	private TextView de_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shaoplist_gridview);
		initTitle();
		initView();
		initData();
		setListener();
		requestShopSearchList(true);
	}

	@Override
	public void initTitle() {
		search_btn_right = (TextView) findViewById(R.id.search_btn_right);
		search_btn_left = (Button) findViewById(R.id.search_btn_left);
		met_search = (EditText) findViewById(R.id.search_title_center_edittext);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void initView() {
		Bundle b = getIntent().getBundleExtra("data");
		if (b != null) {
			// Without the bundle, keyword stays null and the first request in onCreate is sent
			// with null.
			keyword = StringUtil.StrTrim(b.getString("keyword"));
		}
		findViewById(R.id.refreshViewContainer);
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		gridView = (GridView) findViewById(R.id.gridView);
		default_relative = (RelativeLayout) findViewById(R.id.default_relative);// 默认布局
		de_text = (TextView) findViewById(R.id.de_text);// 默认提示文字

		if (!TextUtils.isEmpty(keyword)) {
			met_search.setText(keyword);
		}
		met_search.setHint(StringUtil.fromatETHint(
				getString(R.string.et_hint_knowledgelib), 13));
	}

	@Override
	public void initData() {
		adapter = new ShopListActivityAdapter(this);
		gridView.setAdapter(adapter);
		adapter.setData(dataList);
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		// The footer is disabled, so only the header refresh exists and results are not paged.
		refresh_layout.setmFooterAble(false);
		refresh_layout.setCanAutoRefresh(false);
		gridView.setOnItemClickListener(this);
		search_btn_right.setOnClickListener(this);
		search_btn_left.setOnClickListener(this);
	}

	/**
	 * 回车键：隐藏软键盘并执行搜索
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// dispatchKeyEvent sees both the press and the release of Enter. The first pass searches
		// and sets lastKeyWord, so on the second pass checkInfo returns false and nothing is sent.
		// Returning true keeps Enter away from the edit text.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			}
			if (checkInfo()) {
				MyDBUtil.getInstance().addSearch_History(keyword, 2);
					requestShopSearchList(true);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.search_btn_left:
			finish();
			break;
		case R.id.search_btn_right:
			if (checkInfo()) {
				MyDBUtil.getInstance().addSearch_History(keyword, 2);
					requestShopSearchList(true);
			}
			break;
		}
	}

	private boolean checkInfo() {
		// Reads the current edit text, so both Enter and the search button search what is typed,
		// not the keyword from the intent.
		keyword = met_search.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
				ToastUtil.showToast(getString(R.string.basic_keyword_notnull));
				return false;
		} else if (keyword.equals(lastKeyWord)) {
				return false;
		}
		// Turns auto refresh back on, which a no-result reply switches off.
		refresh_layout.setCanAutoRefresh(true);
		return true;
	}

	private void requestShopSearchList(boolean isPullRefresh) {
		// Set when the request is sent, not when it succeeds, so after a failure checkInfo still
		// blocks retyping the same word.
		lastKeyWord = keyword;
		ProductShopSearchRequestBean request = new ProductShopSearchRequestBean(
				GlobalConfig.getDoctorId(), keyword);

		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
				baseCallBack.getCallBack(21416,
						ProductShopResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(21416);
	}

	@Override
	public <T> void onSuccessCallBack(T response, String requestTag) {
		super.onSuccessCallBack(response, requestTag);
		if (requestTag.endsWith(String.valueOf(21416))) {
			// Cleared before the results are checked, so an empty reply leaves the grid empty.
			dataList.clear();
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			ProductShopResponseBean productShopResponseBean = (ProductShopResponseBean) response;
			List<ProductBean> productBeans = productShopResponseBean
					.getRecordList();
			// 有搜索结果时填充列表，否则显示提示信息
			if (productBeans != null && !productBeans.isEmpty()) {
				if (!dataList.isEmpty()) {
					dataList.clear();
				}
				dataList.addAll(productBeans);
				adapter.notifyDataSetChanged();
			} else {
				// With no products, auto refresh is switched off and the reply's error message is
				// passed to setDoneRefresh.
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(productShopResponseBean
						.getErrMsg());
				adapter.notifyDataSetChanged();
			}

			// 有无数据的界面切换显示
			if (null == dataList || dataList.isEmpty()) {
				refresh_layout.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				default_relative.setVisibility(View.VISIBLE);
				de_text.setText(getString(R.string.knowledge_search_no_result));
			} else {
				refresh_layout.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.VISIBLE);
				default_relative.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFailureCallBack(String msg, String responseTag) {
		super.onFailureCallBack(msg, responseTag);
		if (responseTag.endsWith(String.valueOf(21416))) {
			// A failure only stops the header animation and keeps whatever results were already
			// shown.
			refresh_layout.onHeaderRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull always re-sends the current keyword, even when it equals lastKeyWord.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		requestShopSearchList(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes dataList directly, the same list the adapter displays.
		String strUrl = dataList.get(position).getProDetailUrl();
		// ShopUtil turns the detail URL into a Bundle, and a nested "params" bundle with "from"
		// set to "android" is added before the web view opens.
		Bundle b = ShopUtil.urlDecode(strUrl);
		Bundle from = new Bundle();
		from.putString("from", "android");
		b.putBundle("params", from);
		MyUtil.showLog("  跳转页面 传值  " + b.toString());
			skip(ShopWebViewActivity.class, b, false);
	}
}
