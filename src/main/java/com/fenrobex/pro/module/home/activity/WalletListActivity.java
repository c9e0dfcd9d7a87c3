/*
 * Shows the wallet's paged records in a pull-to-refresh list, filtered by a radio group. Choosing
 * a filter or pulling down resets pageNum to 1 and posts request 30406, while pulling up or
 * scrolling to the bottom posts the same request for the current pageNum. onSuccessCallBack is
 * where the shared dataList and pageNum advance: page 1 replaces the list, later pages append, and
 * an empty page stops automatic loading until the next pull-down. Failures only end the refresh
 * animation.
 */
package com.fenrobex.pro.module.home.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.home.adapter.WalletAdapter;
import com.fenrobex.pro.module.home.bean.WalletBean;
import com.fenrobex.pro.module.home.request.GetWalletListRequestBean;
import com.fenrobex.pro.module.home.response.GetWalletListResponseBean;

import java.util.ArrayList;
import java.util.List;

public class WalletListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener ,PullToRefreshView.OnScrollBottomListener {

	private PullToRefreshView refresh_layout;
	private ListView listView;
	private RadioGroup radioGroup;
	private TextView tv_norecord;

	private int pageNum = 1;
	/**
	 * dataList is the one list given to the adapter in initData, so it is changed in place and
	 * followed by notifyDataSetChanged; list only holds the latest page.
	 */
	private List<WalletBean> list, dataList = new ArrayList<WalletBean>();
	private WalletAdapter adapter;
	int type = 0;// 0全部1收入2支出

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_list);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.wallet_list_title));
		setTitleLeft();
	}

	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		tv_norecord = (TextView) findViewById(R.id.tv_norecord);
		
	}

	@Override
	public void initData() {
		//提示No record自定义图片
		Drawable drawable= getResources().getDrawable(R.drawable.img_wallet_mx); 
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_norecord.setCompoundDrawables(null, drawable, null, null);  
				
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		adapter=new WalletAdapter(this);
		listView.setAdapter(adapter);
		adapter.setData(dataList);
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each branch sets the filter and restarts from page 1, so the reply
						// clears the records of the previous filter.
						int id = group.getCheckedRadioButtonId();
						switch (id) {
						case R.id.rb_all:
							type = 0;
							pageNum=1;
							loadingData(true, pageNum);
							break;
						case R.id.rb_sr:
							type = 1;
							pageNum=1;
							loadingData(true, pageNum);
							break;
						case R.id.rb_zc:
							type = 2;
							pageNum=1;
							loadingData(true, pageNum);
							break;
						}
					}
				});
	}

	/**
	 * The request is built from the type and pageNum fields, so callers set pageNum before
	 * calling.
	 */
	private void loadingData(boolean showdialog, int page) {
		GetWalletListRequestBean bean = new GetWalletListRequestBean(
				30406, type, pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(bean,
				baseCallBack.getCallBack(30406, GetWalletListResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseCallBack.onDestroy(30406);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T t, String url) {
		super.onSuccessCallBack(t, url);
		// Replies are matched by the request code at the end of the url, the same code given to
		// getCallBack in loadingData.
		if (url.endsWith(String.valueOf(30406))) {
			// pageNum is still the page just requested, because it only advances after a non-empty
			// reply.
			if (pageNum == 1) {
				dataList.clear();
			}
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			GetWalletListResponseBean responseBean = (GetWalletListResponseBean) t;
			list = responseBean.getRecordList();
			if (list != null && !list.isEmpty()) {
				dataList.addAll(list);
				adapter.notifyDataSetChanged();
				// Example: page 1 returns 20 records, pageNum becomes 2, and the next footer or
				// bottom-scroll load asks for page 2; if page 2 is empty, pageNum stays 2 and auto
				// refresh is turned off.
				pageNum++;
				refresh_layout.setCanRefresh();
			} else {
				refresh_layout.setCanAutoRefresh(false);
				// The server's errMsg is handed to the refresh view as its end-of-list text.
				refresh_layout.setDoneRefresh(responseBean.getErrMsg());
				if (pageNum > 1 && list != null){
					dataList.addAll(list);
				}
				adapter.notifyDataSetChanged();
			}
			// Visibility follows the accumulated dataList, not the latest page, so an empty later
			// page keeps earlier records on screen.
			if(dataList.size()<=0){
				listView.setVisibility(View.GONE);
				tv_norecord.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.VISIBLE);
				tv_norecord.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFailureCallBack(String msg, String tag) {
		super.onFailureCallBack(msg, tag);
		// Only the refresh indicators are reset; pageNum and dataList are unchanged, so the next
		// load retries the same page.
		if (tag.endsWith(String.valueOf(30406))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Turns back on the auto refresh that an empty page switched off, so paging can resume
		// after a full reload.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		loadingData(false, pageNum);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadingData(false, pageNum);
	}
	
	@Override
	public void onScrollBottomRefresh(int position) {
		loadingData(false, pageNum);
	}

}
