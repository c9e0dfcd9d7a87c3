/*
 * Shows a paged list of questions for the category passed in through the intent's "data" bundle,
 * and opens AskClassifyDetailsActivity when a row is tapped. Pull-down, pull-up and
 * scroll-to-bottom events all send the same request tagged 11202 through the shared base callback.
 * The reply arrives in onSuccessCallBack, which replaces or extends dataList and then switches
 * between the list and an empty-state view. The pagenum field is the shared page cursor: a header
 * refresh resets it to 1, and each non-empty page moves it forward by one.
 */
package com.fenrobex.pro.module.ask.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.ask.adapter.AskClassifyAdapter;
import com.fenrobex.pro.module.ask.request.ClassifyListRequestBean;
import com.fenrobex.pro.module.ask.response.ClassifyListResponseBean;
import com.fenrobex.pro.module.contacts.bean.FaqBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc：问吧分类列表页面<br>
 */
public class AskClassifyActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

	private ListView								listView;
	private PullToRefreshView						refresh_layout;
	private AskClassifyAdapter						adapter;
	private RelativeLayout							default_relative;
	private TextView								de_text;
	private RelativeLayout							titlebar;
	private String									nameTitle;
	private int										classifyId;
	/**
	 * Handed to the adapter in initView; onSuccessCallBack changes this same list object and then
	 * calls notifyDataSetChanged.
	 */
	private List<FaqBean>							dataList	= new ArrayList<FaqBean>();
	/**
	 * Next page to request, starting at 1. For example, after pages 1 and 2 have loaded it holds
	 * 3.
	 */
	private int										pagenum		= 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_singlelistview);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		titlebar = (RelativeLayout) findViewById(R.id.titlebar);
		titlebar.setVisibility(View.VISIBLE);
		// If the bundle is missing, the title stays null and classifyId stays 0, so requests go
		// out with category 0.
		Bundle data = getIntent().getBundleExtra("data");
		if (data != null) {
			nameTitle = data.getString("classifyname");
			classifyId = data.getInt("classifyId");
		}
		setTitleLeft();
		setTitle(nameTitle);
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listView);
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		default_relative = (RelativeLayout) findViewById(R.id.default_relative);
		de_text = (TextView) findViewById(R.id.de_text);
		listView.setSelector(R.drawable.list_selector);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		adapter = new AskClassifyAdapter(this);
		listView.setAdapter(adapter);
		adapter.setData(dataList);
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int clickedPosition, long itemId) {
				// Subtracts the header rows to turn the clicked position into a dataList index;
				// any position at or past the list size is logged and ignored.
				int position = clickedPosition - listView.getHeaderViewsCount();
				if (position >= dataList.size()) {
					MyUtil.showLog("bnbbbb" + clickedPosition + "$$$" + dataList.size());
					return;
				}
				// These keys are the ones AskClassifyDetailsActivity.initData reads back.
				Bundle data = new Bundle();
				data.putInt("faqId", dataList.get(position).getId());
				data.putString("content", dataList.get(position).getTitle());
				data.putString("time", dataList.get(position).getTime());
				skip(AskClassifyDetailsActivity.class, data, false);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callback that getClassifyList registers under tag 11202.
		baseCallBack.onDestroy(11202);
	}

	@Override
	public <T> void onSuccessCallBack(T object, String keyTag) {
		super.onSuccessCallBack(object, keyTag);
		// Responses are matched by the suffix of keyTag, so only replies to the 11202 request are
		// handled here.
		if (keyTag.endsWith(String.valueOf(11202))) {
			ClassifyListResponseBean response = (ClassifyListResponseBean) object;
			List<FaqBean> responseList = response.getRecordList();
			// A null or empty page ends the list: auto refresh is switched off until the next
			// header refresh turns it back on, and the response's error message is passed to
			// setDoneRefresh.
			if (responseList == null || responseList.isEmpty()) {
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(response.getErrMsg());
				if (pagenum > 1 && responseList != null) {
					dataList.addAll(responseList);
				}
				adapter.notifyDataSetChanged();

			} else {
				// Page 1 replaces the current rows, so a pull-down refresh does not show the same
				// rows twice.
				if (pagenum == 1) {
					dataList.clear();
				}
				if (refresh_layout.isHead()) {
					refresh_layout.onHeaderRefreshComplete();
				}
				if (refresh_layout.isFoot()) {
					refresh_layout.onFooterRefreshComplete();
				}

				dataList.addAll(responseList);
				adapter.notifyDataSetChanged();
				// The cursor advances only after a non-empty page, so an empty or failed load asks
				// for the same page next time.
				pagenum++;
				refresh_layout.setCanRefresh();
			}
			// Shows the empty-state text and hides the list whenever no rows remain, and restores
			// the list otherwise.
			if (dataList == null || dataList.isEmpty()) {
				default_relative.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);

				refresh_layout.setVisibility(View.GONE);
				de_text.setText(getString(R.string.doctor_no_content));
			} else {

				default_relative.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				refresh_layout.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void onFailureCallBack(String errString, String keyTag) {
		super.onFailureCallBack(errString, keyTag);
		// A failure only stops the refresh animation; pagenum is unchanged, so the next pull
		// retries the same page.
		if (keyTag.endsWith(String.valueOf(11202))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}
	}

	/**
	 * 获取分类列表
	 */
	private void getClassifyList(boolean isLoading, int page) {
		// The request is built from the classifyId and pagenum fields, and tag 11202 links it to
		// the handling in onSuccessCallBack.
		ClassifyListRequestBean requestBean = new ClassifyListRequestBean(11202,
				classifyId, pagenum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean,
				baseCallBack.getCallBack(11202, ClassifyListResponseBean.class));
	}

	@Override
	public void onScrollBottomRefresh(int lastVisibleItem) {
		getClassifyList(false, pagenum);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		getClassifyList(false, pagenum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Restores the auto refresh that an empty page switched off, then restarts paging from
		// page 1.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pagenum = 1;
		getClassifyList(false, pagenum);

	}

}
