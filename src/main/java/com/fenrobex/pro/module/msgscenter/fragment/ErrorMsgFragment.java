/*
 * Shows a paged, pull-to-refresh list of monitoring-abnormality notifications for the current
 * doctor and opens a patient screen when a row is tapped. onViewCreated wires the views, adapter
 * and listeners, then requests the page held in pageNum. A header refresh resets pageNum to 1,
 * while footer refresh and scroll-to-bottom request the current pageNum. Requests, tag checks and
 * cleanup all use the code 11104, so all of them must change together. dataList backs the adapter:
 * page 1 replies replace it, and each non-empty reply appends rows and advances pageNum.
 */
package com.fenrobex.pro.module.msgscenter.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.msgscenter.activity.ErrorMsgListActivity;
import com.fenrobex.pro.module.msgscenter.adapter.ErrorMsgFragmentListAdapter;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.msgscenter.response.MessageResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 监测异常通知的列表页面
 */
public class ErrorMsgFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnScrollBottomListener,
		PullToRefreshView.OnFooterRefreshListener {

	private final String TAG = ErrorMsgFragment.class.getSimpleName();
	private PullToRefreshView refreshView;
	private ListView listView;
	private TextView tv_empty;
	private ErrorMsgFragmentListAdapter adapter;
	// 页码
	private int pageNum = 1;
	/**
	 * Handed to the adapter in initData; every change to it is followed by notifyDataSetChanged.
	 */
	private List<MessageBean> dataList = new ArrayList<MessageBean>();
	/**
	 * Cached across view recreations, so the inflated tree is reused instead of inflated again.
	 */
	private View convertView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_refreshloadmore,
					null);
		}
		// 缓存的convertView需要判断是否已经存在父View
		ViewGroup parent = (ViewGroup) convertView.getParent();
		// A view that still has a parent cannot be added to another parent (Android throws
		// IllegalStateException), so the cached view is detached first.
		if (parent != null) {
			parent.removeView(convertView);
		}
		return convertView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first because initData and setListener use the listView and
		// refreshView it looks up; the request goes last so a reply finds the adapter in place.
		initView();
		initData();
		setListener();
		requestErrorMsgList(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
	public void initTitle() {

	}

	@Override
	public void initView() {
		refreshView = (PullToRefreshView) convertView
				.findViewById(R.id.refresh_layout);
		listView = (ListView) convertView.findViewById(R.id.listView);
		listView.setPadding(0, 8, 0, 0);
		// With clipping off, rows scroll through the 8-pixel top padding instead of being cut at
		// it.
		listView.setClipToPadding(false);
		listView.setFooterDividersEnabled(false);
		View emptyview = convertView.findViewById(R.id.emptyview);
		// ListView shows this view whenever the adapter is empty; tv_empty inside it displays the
		// server's message.
		listView.setEmptyView(emptyview);
		tv_empty = (TextView) emptyview.findViewById(R.id.emptyview_tv);
	}

	@Override
	public void initData() {
		adapter = new ErrorMsgFragmentListAdapter(mActivity);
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
	 * 获取异常数据
	 */
	private void requestErrorMsgList(boolean needLoading) {
		// The page fetched is whatever pageNum holds at call time. The callbacks below match
		// replies by a tag ending in this same code. needLoading is not read here.
		CommonListRequestBean regBean = new CommonListRequestBean(11104, 0,
				GlobalConfig.getDoctorId(), pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(regBean,
				baseCallBack.getCallBack(11104, MessageResponseBean.class));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must use the same code that was passed to getCallBack in requestErrorMsgList.
		baseCallBack.onDestroy(11104);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T obj, String tag) {
		super.onSuccessCallBack(obj, tag);
		// Skips replies whose tag does not end in this request's code.
		if (tag.endsWith(String.valueOf(11104))) {
			// A page 1 reply replaces the list. For example, after two pages of 10 rows pageNum is
			// 3; a pull-down sets it to 1, this clears all 20 rows, the fresh page is appended,
			// and pageNum becomes 2.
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
			MessageResponseBean response = (MessageResponseBean) obj;
			List<MessageBean> messageList = response.getRecordList();
			// An empty page turns auto-refresh off until onHeaderRefresh turns it back on. pageNum
			// is not advanced, so the next footer request asks for the same page. The message is
			// shown in the empty view only on page 1, when no rows are listed.
			if (messageList == null || messageList.isEmpty()) {
				refreshView.setCanAutoRefresh(false);
				refreshView.setDoneRefresh(response.getErrMsg());
				if (pageNum == 1) {
					tv_empty.setText(response.getErrMsg());
				}
			} else {
				dataList.addAll(messageList);
				adapter.notifyDataSetChanged();
				// Advances only after rows arrived, e.g. a full page 1 leaves pageNum at 2.
				pageNum++;
				refreshView.setCanRefresh();
			}
		}
	}

	@Override
	public void onFailureCallBack(String obj, String tag) {
		// Both indicators are stopped, whichever one started the request. pageNum is unchanged, so
		// a retry asks for the same page. The error text goes into the empty view on page 1 and
		// into a toast otherwise, because rows are still on screen then.
		if (tag.endsWith(String.valueOf(11104))) {
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			if (pageNum == 1) {
				tv_empty.setText(obj);
			} else {
				ToastUtil.showToast(obj);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View itemView, int position,
			long rowId) {
		// position counts header rows, so they are subtracted to index dataList. For example, with
		// one header, position 3 maps to index 2. Out-of-range taps, such as on a header or
		// footer, are ignored.
		int mesIndex = position - listView.getHeaderViewsCount();
		if(mesIndex >= dataList.size() || mesIndex <0){
			return;
		}
		MyUtil.showLog(" onitemclick"+" position "+position+" dataidx "+mesIndex+" "+dataList.get(mesIndex).toString());
		Bundle bundle = new Bundle();
		bundle.putInt("patientId", dataList.get(mesIndex).getDeviantId());
		// Clears the unread count locally and redraws only the row whose message id matches,
		// before leaving the screen.
		dataList.get(mesIndex).setNoreadNum(0);
		adapter.updateSingleRow(listView, dataList.get(mesIndex).getId());
		skip(ErrorMsgListActivity.class,bundle,false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-enables auto-refresh that an empty page turned off, then restarts from page 1.
		if (!refreshView.isCanAutoRefresh()) {
			refreshView.setCanAutoRefresh(true);
		}
		pageNum = 1;
		requestErrorMsgList(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageNum already points at the next unfetched page, so no increment is needed here.
		requestErrorMsgList(false);
	}

	@Override
	public void onScrollBottomRefresh(int currentPosition) {
		requestErrorMsgList(false);
	}

}
