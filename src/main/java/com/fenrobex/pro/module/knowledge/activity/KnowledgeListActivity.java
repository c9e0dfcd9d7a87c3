/*
 * Shows a paged, pull-to-refresh list of knowledge content for one category and opens the tapped
 * item in KnowledgeDetailActivity. The category id and title come from the intent's "data" bundle.
 * Header refresh resets pageNum to 1, while footer refresh and reaching the bottom request the
 * current pageNum. Each non-empty reply appends its records and advances pageNum, and an empty one
 * stops automatic loading. The reply and failure callbacks share pageNum with the refresh handlers
 * to decide whether to replace the rows or add to them.
 */
package com.fenrobex.pro.module.knowledge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.ContentBean;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.knowledge.adapter.KnowledgeListAdapter;
import com.fenrobex.pro.module.knowledge.request.KnowledgeListRequestBean;
import com.fenrobex.pro.module.knowledge.response.ContentListResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康教育内容列表页面
 */
public class KnowledgeListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnScrollBottomListener, AdapterView.OnItemClickListener {

	private PullToRefreshView refreshView;
	private ListView listView;

	private List<ContentBean> dataList = new ArrayList<ContentBean>();
	private View emptyView;
	private TextView tv_empty;

	/**
	 * Category id from the bundle, 0 if absent; pageNum is the next page to request and starts at
	 * 1.
	 */
	private int catagoryId = 0;
	private int pageNum = 1;
	private KnowledgeListAdapter adapter;
	private String pageTitle;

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
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void initTitle() {
		/* 标题栏设置 */
		setTitleLeft();

	}

	@Override
	public void initView() {
		View refreshLayout = findViewById(R.id.refreshViewContainer);
		refreshView = (PullToRefreshView) refreshLayout
				.findViewById(R.id.refresh_layout);
		listView = (ListView) refreshLayout.findViewById(R.id.listView);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		emptyView = refreshLayout.findViewById(R.id.emptyview);
		tv_empty = (TextView) emptyView.findViewById(R.id.emptyview_tv);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("data");
		// getBundleExtra gives null when no "data" bundle was put, so the launching intent must
		// carry one.
		catagoryId = bundle.getInt("catagory", 0);
		pageTitle = bundle.getString("name",
				getString(R.string.knowledgelib_title));
		setTitle(pageTitle);
		adapter = new KnowledgeListAdapter(this);
		// dataList is handed to the adapter here and is afterwards changed only in place, each
		// change followed by notifyDataSetChanged.
		adapter.setData(dataList);
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnScrollBottomListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Sends the category, the given page and the doctor id under code 60102, the suffix that
	 * onSuccessCallBack and onFailureCallBack match.
	 */
	private void requestKnowledgeList(boolean head, int pageNum) {
		KnowledgeListRequestBean requestBean = new KnowledgeListRequestBean(
				60102, catagoryId, pageNum, null,GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(
				requestBean,
				baseCallBack.getCallBack(60102,
						ContentListResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(60102);
	}

	@Override
	public <T> void onSuccessCallBack(T resultBean, String url) {
		super.onSuccessCallBack(resultBean, url);
		if (url.endsWith(String.valueOf(60102))) {
			// The empty view is attached only after the first reply, so no empty message shows
			// before loading ends.
			if (listView.getEmptyView() == null) {
				listView.setEmptyView(emptyView);
			}
			// A reply for page 1 replaces the rows: the list is cleared before the new records are
			// added.
			if (pageNum == 1) {
				dataList.clear();
				adapter.notifyDataSetChanged();
			}
			if (refreshView.isHead()) {
				refreshView.onHeaderRefreshComplete();

			}
			if (refreshView.isFoot()) {
				refreshView.onFooterRefreshComplete();
			}
			ContentListResponseBean reponseBean = (ContentListResponseBean) resultBean;
			List<ContentBean> tempList = reponseBean.getRecordList();

			// For example, page 1 with 10 records leaves 10 rows and pageNum 2, so the next footer
			// refresh asks for page 2. An empty page keeps pageNum, stops auto refresh and shows
			// the server's message, also in the empty view when it was page 1.
			if (tempList != null && tempList.size() > 0) {
				dataList.addAll(tempList);
				adapter.notifyDataSetChanged();
				pageNum++;
				refreshView.setCanRefresh();
			} else {
				refreshView.setCanAutoRefresh(false);
				refreshView.setDoneRefresh(reponseBean.getErrMsg());
				if (pageNum == 1) {
					tv_empty.setText(reponseBean.getErrMsg());
				}
			}
		}
	}

	@Override
	public void onFailureCallBack(String errMsg, String url) {
		if (url.endsWith(String.valueOf(60102))) {
			if (listView.getEmptyView() == null) {
				listView.setEmptyView(emptyView);
			}
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			// A failed first page shows the error in the empty view; later pages keep the rows
			// already loaded and show a toast.
			if (pageNum == 1) {
				tv_empty.setText(errMsg);
			} else {
				ToastUtil.showToast(errMsg);
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Auto refresh, which an empty page turns off, is turned back on before reloading from
		// page 1.
		if (!refreshView.isCanAutoRefresh()) {
			refreshView.setCanAutoRefresh(true);
		}
		pageNum = 1;
		requestKnowledgeList(false, pageNum);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		requestKnowledgeList(false, pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int newState) {
		requestKnowledgeList(false, pageNum);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the data rows, such as a footer, are ignored; the header count is
		// subtracted first.
		if (position - listView.getHeaderViewsCount() >= dataList.size()) {
			return;
		}
		ContentBean bean = (ContentBean) listView.getItemAtPosition(position);
		Intent intent = new Intent(this, KnowledgeDetailActivity.class);
		// No edition extra is sent, so the detail screen falls back to edition 1.
		intent.putExtra("url", bean.getUrl());
		intent.putExtra("id", bean.getContentId());
		intent.putExtra("name", bean.getTitle());
		intent.putExtra("imageUrl", bean.getImage());
		startActivity(intent);
	}

}
