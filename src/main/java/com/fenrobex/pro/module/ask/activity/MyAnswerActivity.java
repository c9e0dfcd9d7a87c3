/*
 * Shows a paged list of questions for the current doctor and opens a question's detail screen when
 * a row is tapped. The launch bundle's key picks the endpoint: 1 posts request 30301 and 2 posts
 * request 30302. Both requests carry the doctor id from GlobalConfig and the page number held in
 * the field pageNum, and any other key sends nothing. Requests go out only from the
 * pull-to-refresh callbacks and from a result of the detail screen. The success and failure
 * overrides handle only replies whose tag ends in either number, refilling dataList and then
 * calling notifyDataSetChanged to redraw.
 */
package com.fenrobex.pro.module.ask.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.bean.QuesionBean;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.ask.adapter.AskDoctorAdapter;
import com.fenrobex.pro.module.ask.response.PatientPublicQuestionListResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;

import java.util.ArrayList;
import java.util.List;

public class MyAnswerActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

	private ListView listView;
	private AskDoctorAdapter adapter;
	private PullToRefreshView refresh_layout;
	private RelativeLayout default_relative;
	private TextView de_text;
	/**
	 * Next page to request, starting at 1. It advances only when a page comes back non-empty, and
	 * a header refresh or a detail result sets it back to 1.
	 */
	private int pageNum = 1;
	private List<QuesionBean> dataList = new ArrayList<QuesionBean>();
	/**
	 * Selects the endpoint: 1 for request 30301, 2 for request 30302. It stays 0 when the launch
	 * intent has no "data" bundle, and then no refresh sends anything.
	 */
	private int key;
	private RelativeLayout titlebar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The steps run in this order because initView finds the views that initData and
		// setListener then use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_singlelistview);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle() {
		setTitleLeft();
		Bundle oBundle = getIntent().getBundleExtra("data");
		if (oBundle != null) {
			key = oBundle.getInt("RE_DIFFENT");
		}
	}

	@Override
	public void initView() {
		titlebar = (RelativeLayout) findViewById(R.id.titlebar);
		titlebar.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.listView);
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		default_relative = (RelativeLayout) findViewById(R.id.default_relative);
		de_text = (TextView) findViewById(R.id.de_text);
	}

	@Override
	public void initData() {
		listView.setSelector(R.drawable.list_selector);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		adapter = new AskDoctorAdapter(MyAnswerActivity.this);
		listView.setAdapter(adapter);
		// The adapter is given dataList, which the success callback later fills before calling
		// notifyDataSetChanged.
		adapter.setData(dataList);
	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// A position past the last question, after subtracting header rows, is a footer
				// row and has no question to open.
				if (position - listView.getHeaderViewsCount() >= dataList.size()) {
					return;
				}
				QuesionBean oBean = (QuesionBean) listView.getItemAtPosition(position);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("question", oBean);
				Intent intent = new Intent(MyAnswerActivity.this, AskDetailsActivity.class);
				intent.putExtra("ismy", "0");
				intent.putExtra("image", "" + oBean.getImage());
				intent.putExtra("bundle", mBundle);
				// Request code 1 is matched in onActivityResult, where result code 1 reloads the
				// list from the first page.
				startActivityForResult(intent, 1);
			}
		});
	}

	private void getMyQuestionData(int pageNum, boolean transparent) {
		// The request takes its page from the field pageNum; the method's parameters do not reach
		// it.
		CommonListRequestBean ccbean = new CommonListRequestBean(30302, 0, GlobalConfig.getDoctorId(), this.pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(ccbean, baseCallBack.getCallBack(30302, PatientPublicQuestionListResponseBean.class));
	}

	private void getData(int pageNum, boolean transparent) {
		CommonListRequestBean ccbean = new CommonListRequestBean(30301, 0, GlobalConfig.getDoctorId(), this.pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(ccbean, baseCallBack.getCallBack(30301, PatientPublicQuestionListResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks registered under both request numbers.
		baseCallBack.onDestroy(30302);
		baseCallBack.onDestroy(30301);
	}

	@Override
	public <T> void onSuccessCallBack(T response, String requestTag) {
		super.onSuccessCallBack(response, requestTag);
		if (requestTag.endsWith(String.valueOf(30302)) || requestTag.endsWith(String.valueOf(30301))) {
			// On page 1 the old rows are dropped, so a refresh replaces the list rather than
			// appending to it.
			if (pageNum == 1) {
				dataList.clear();
			}
			// Whichever indicator started the request, header or footer, is stopped here.
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
			PatientPublicQuestionListResponseBean oBean = (PatientPublicQuestionListResponseBean) response;
			List<QuesionBean> o_bean = oBean.getRecordList();
			// For example, with pageNum 1 and ten records back, the list holds ten rows and
			// pageNum becomes 2, so the next footer refresh asks for page 2.
			if (o_bean != null && !o_bean.isEmpty()) {
				dataList.addAll(o_bean);
				adapter.notifyDataSetChanged();
				pageNum++;
				refresh_layout.setCanRefresh();
			} else {
				// An empty or missing page ends paging. Auto refresh is turned off and the
				// server's message is shown as the done text until onHeaderRefresh turns it on
				// again.
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(oBean.getErrMsg());
				if (pageNum > 1 && o_bean != null) {
					dataList.addAll(o_bean);
				}
				adapter.notifyDataSetChanged();
			}
			// When the list is empty, the placeholder replaces both the list and the refresh
			// layout. In both cases the placeholder text is the no-question string.
			if (dataList != null && !dataList.isEmpty()) {
				default_relative.setVisibility(View.GONE);
				de_text.setText(getString(R.string.doctor_no_question));
				listView.setVisibility(View.VISIBLE);
				refresh_layout.setVisibility(View.VISIBLE);

			} else {
				default_relative.setVisibility(View.VISIBLE);
				de_text.setText(getString(R.string.doctor_no_question));
				listView.setVisibility(View.GONE);
				refresh_layout.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void onFailureCallBack(String error, String requestTag) {
		super.onFailureCallBack(error, requestTag);
		// Failure leaves pageNum and dataList untouched, so the next footer refresh asks for the
		// same page again.
		if (requestTag.endsWith(String.valueOf(30302))) {
			ToastUtil.showToast(error);
		} else if (requestTag.endsWith(String.valueOf(30301))) {
			ToastUtil.showToast(error);
		}
		if (requestTag.endsWith(String.valueOf(30302)) || requestTag.endsWith(String.valueOf(30301))) {
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}
		}
	}

	@Override
	public void onScrollBottomRefresh(int type) {
		if (key == 1) {
			getData(pageNum, true);
		} else if (key == 2) {
			getMyQuestionData(pageNum, true);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (key == 1) {
			getData(pageNum, true);
		} else if (key == 2) {
			getMyQuestionData(pageNum, true);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		// Resetting to 1 makes the success callback clear the list before adding the fresh first
		// page.
		pageNum = 1;
		if (key == 1) {
			getData(pageNum, true);
		} else if (key == 2) {
			getMyQuestionData(pageNum, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1) {
			pageNum = 1;
			if (key == 1) {
				getData(pageNum, true);
			} else if (key == 2) {
				getMyQuestionData(pageNum, true);
			}
		}
	}
}
