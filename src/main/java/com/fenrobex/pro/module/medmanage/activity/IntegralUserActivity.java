/*
 * Shows the current doctor's point balance and a paged list of point records inside a
 * pull-to-refresh list. Two requests feed it: tag 10301 returns the balance and tag 10302 returns
 * one page of records. onSuccessCallBack tells the two apart by URL suffix. The shared pageNum is
 * reset to 1 by a header refresh and by the initial load. It goes up by one after each non-empty
 * page, and footer and scroll-bottom loads reuse it. The balance is kept in point and handed to
 * PayIntegralActivity when the pay icon is tapped.
 */
package com.fenrobex.pro.module.medmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.PointBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.medmanage.adapter.MedIntegralRecordAdaper;
import com.fenrobex.pro.module.mine.request.IntegralListRequestBean;
import com.fenrobex.pro.module.mine.response.IntegralBalanceResponseBean;
import com.fenrobex.pro.module.mine.response.IntegralListResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户积分
 */
public class IntegralUserActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener{
	
	private PullToRefreshView refresh_layout;
	private ImageView img_left, img_pay;
	private TextView title_center_txt, tv_integral_num, tv_norecord;
	private ListView listView;
	private MedIntegralRecordAdaper adapter;
	/**
	 * Number of the next page to request; it starts at 1 and only grows after a page that returned
	 * records.
	 */
	private int pageNum = 1;
	/**
	 * Handed to the adapter in initData; the callbacks change this list and then call
	 * notifyDataSetChanged.
	 */
	private List<PointBean> dataList = new ArrayList<PointBean>();
	/**
	 * Last balance parsed from a 10301 response; it is 0 until the first response arrives and is
	 * sent under the key "point".
	 */
	private int point;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_user);
		
		initTitle();
		initView();
		initData();
		setListener();
		printKeyValue();
	}

	@Override
	public void initTitle() {
		img_left = (ImageView) findViewById(R.id.img_left);
		title_center_txt = (TextView) findViewById(R.id.title_center_txt);
		title_center_txt.setText(getString(R.string.med_integral_user));
	}

	@Override
	public void initView() {
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		img_pay = (ImageView) findViewById(R.id.img_pay);
		tv_integral_num = (TextView) findViewById(R.id.tv_integral_num);
		listView = (ListView) findViewById(R.id.listView);
		tv_norecord = (TextView) findViewById(R.id.tv_norecord);
	}

	@Override
	public void initData() {
		adapter = new MedIntegralRecordAdaper(this);
		listView.setAdapter(adapter);
		adapter.setData(dataList);
	}

	@Override
	public void setListener() {
		img_left.setOnClickListener(this);
		img_pay.setOnClickListener(this);
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_left:
			this.finish();
			break;
		case R.id.img_pay:
			Bundle bundle = new Bundle();
			bundle.putInt("point", point);
			// Opens the pay screen with request code 100; onActivityResult here only calls super.
			this.skipForResult(PayIntegralActivity.class, bundle, 100);
			break;
		}
	}
	
	
	/**
	 * 请求医生积分
	 */
	private void requestGetIntegralBalance() {
		// The doctor id comes from GlobalConfig, not from the intent, so the "doctorId" extra only
		// controls whether loading starts.
		CommonRequestBean requestBean = new CommonRequestBean(10301, 0, GlobalConfig.getDoctorId());
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.<IntegralBalanceResponseBean> getCallBack(10301, IntegralBalanceResponseBean.class));
	}

	/**
	 * 请求积分收支列表信息
	 * @param isRefresh
	 * @param pageNum
	 */
	private void requestGetIntegralList(boolean isRefresh, int pageNum) {
		// The request carries the doctor id and the page number, and uses tag 10302, which the
		// callbacks and onDestroy match.
		IntegralListRequestBean requestBean = new IntegralListRequestBean(10302, 0, GlobalConfig.getDoctorId(), pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(requestBean, baseCallBack.<IntegralListResponseBean> getCallBack(10302, IntegralListResponseBean.class));
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both tags used by this screen are released.
		baseCallBack.onDestroy(10301);
		baseCallBack.onDestroy(10302);
	}
	
	
	@Override
	public <T> void onSuccessCallBack(T response, String url) {
		super.onSuccessCallBack(response, url);
		if (url.endsWith(String.valueOf(10301))) {
			point = StringUtil.StrTrimInt(((IntegralBalanceResponseBean) response).getPoint());
			tv_integral_num.setText(point + "");
		}
		else if (url.endsWith(String.valueOf(10302))) {
			// A page-1 response replaces the list instead of appending to it. For example, after a
			// header refresh resets pageNum to 1, the old rows are cleared before the new page is
			// added.
			if (pageNum == 1) {
				dataList.clear();
			}
			// Ends whichever refresh, header or footer, started this load.
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			IntegralListResponseBean dataBean = (IntegralListResponseBean) response;
			List<PointBean> list = dataBean.getRecordList();
			// A non-empty page is appended and pageNum advances, so after pages 1 and 2 the next
			// footer load asks for page 3. An empty page turns off auto loading and shows the
			// server message as the end text.
			if (!list.isEmpty()) {
				listView.setVisibility(View.VISIBLE);
				dataList.addAll(list);
				adapter.notifyDataSetChanged();
				pageNum++;
				refresh_layout.setCanRefresh();
			}else{
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(dataBean.getErrMsg());
				adapter.notifyDataSetChanged();
			}
			// The empty-state text is the server message and is shown only when no records are
			// held at all.
			if (dataList.size() <= 0) {
				listView.setVisibility(View.GONE);
				tv_norecord.setVisibility(View.VISIBLE);
				tv_norecord.setText(dataBean.getErrMsg());
			} else {
				tv_norecord.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFailureCallBack(String msg, String tag) {
		super.onFailureCallBack(msg, tag);
		// On failure only the spinners are stopped; pageNum is unchanged, so the next load asks
		// for the same page again.
		if (tag.endsWith(String.valueOf(10302))) {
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
		// Turns auto loading back on if an empty page had switched it off, then reloads the
		// balance and page 1.
		if (!refresh_layout.isCanAutoRefresh()){
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		requestGetIntegralBalance();
		requestGetIntegralList(false, pageNum);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		requestGetIntegralList(false, pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int state) {
		// Reaching the bottom loads the next page in the same way as a footer pull.
		requestGetIntegralList(false, pageNum);
	}
	
	/**
	 * 接收传递值
	 */
	private void printKeyValue(){
		// Start-up loading: extras that include "doctorId" load the balance and page 1, no extras
		// at all load only the balance, and extras without that key load nothing.
		if(getIntent().getExtras() != null){
			String doctorId = getIntent().getExtras().getString("doctorId");
			if(doctorId != null){
				pageNum = 1;
				requestGetIntegralBalance();
				requestGetIntegralList(false, pageNum);
			}
		}else{
			requestGetIntegralBalance();
		}
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
}
