/*
 * Shows a paged, pull-to-refresh list of system messages for the current doctor. It uses the same
 * paging scheme as the abnormality list, but is keyed by the code 11102 and has no item clicks.
 * requestMsgList is called only from the three PullToRefreshView listeners; onViewCreated does not
 * call it. dataList backs the adapter: page 1 replies replace it, later non-empty replies append
 * rows and advance pageNum, and an empty reply turns auto-refresh off until the next pull-down.
 * The empty view is attached to the list only once the first reply or failure arrives.
 */
package com.fenrobex.pro.module.msgscenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.fragment.BaseFragment;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.msgscenter.activity.SystemMsgListActivity;
import com.fenrobex.pro.module.msgscenter.adapter.SystemMsgListAdapter;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.msgscenter.response.MessageResponseBean;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMsgListFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnScrollBottomListener {

	private View convertView;
	private TextView tv_empty;
	private PullToRefreshView refreshView;
	private ListView listView;
	private SystemMsgListAdapter adapter;
	/**
	 * Handed to the adapter in initData; each change to it is followed by notifyDataSetChanged.
	 */
	private List<MessageBean> dataList = new ArrayList<MessageBean>();
	// 列表滑动到底部的页码
	private int pageNum = 1;
	private String TAG = SystemMsgListActivity.class.getSimpleName();
	/**
	 * Kept in a field so the callbacks can attach it to the list later.
	 */
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fragment_common_refreshlist, null);
		}
		// 缓存的convertView需要判断是否已经存在父View
		ViewGroup parent = (ViewGroup) convertView.getParent();
		if (parent != null) {
			parent.removeView(convertView);
		}
		return convertView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTitle();
		initView();
		initData();
		setListener();
		// No request here: refreshView asks for the first page itself once the empty list is laid
		// out, so a request here too would load page 1 twice.
	}

	@Override
	public void initView() {
		View ll = convertView.findViewById(R.id.refreshViewContainer);
		refreshView = (PullToRefreshView) ll.findViewById(R.id.refresh_layout);
		listView = (ListView) ll.findViewById(R.id.listView);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// Side and top padding plus a divider gap, with no divider drawable, space the rows apart;
		// with clipping off, rows scroll into the top padding.
		listView.setPadding(ScreenUtil.px2dip(30.0F),ScreenUtil.px2dip(30.0F),ScreenUtil.px2dip(30.0F),0);
		listView.setClipToPadding(false);
		listView.setDivider(null);
		listView.setDividerHeight(ScreenUtil.px2dip(30.0F));

		// Not attached to the list here, so no empty text shows before the first reply or failure.
		emptyView = ll.findViewById(R.id.emptyview);
		tv_empty = (TextView) emptyView
				.findViewById(R.id.emptyview_tv);

	}

	@Override
	public void initData() {
		adapter = new SystemMsgListAdapter(mActivity);
		adapter.setData(dataList);
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnScrollBottomListener(this);
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}

	/**
	 * 请求数据
	 */
	private void requestMsgList(boolean needLoading) {
		// Requests the page in pageNum under code 11102, which the tag checks and onDestroy must
		// match. needLoading is unused.
		CommonListRequestBean regBean = new CommonListRequestBean(11102, 0,
				GlobalConfig.getDoctorId(), pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(regBean,
				baseCallBack.getCallBack(11102, MessageResponseBean.class));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must use the same code as getCallBack in requestMsgList.
		baseCallBack.onDestroy(11102);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T obj, String tag) {
		super.onSuccessCallBack(obj, tag);
		if (tag.endsWith(String.valueOf(11102))) {
			// Attaches the empty view on the first handled reply; later replies find it already
			// set.
			if(listView.getEmptyView() == null){
				listView.setEmptyView(emptyView);
			}
			// A page 1 reply replaces the rows, so a pull-down after several pages does not
			// duplicate them.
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
			MessageResponseBean msgBean = (MessageResponseBean) obj;
			List<MessageBean> msgList = msgBean.getRecordList();
			// An empty page keeps pageNum, so the next footer request asks for the same page. Its
			// message fills the empty view only when no rows are listed.
			if (msgList == null || msgList.size() <= 0) {
				refreshView.setCanAutoRefresh(false);
				refreshView.setDoneRefresh(msgBean.getErrMsg());
				if (pageNum == 1) {
					tv_empty.setText(msgBean.getErrMsg());
				}
			} else {
				dataList.addAll(msgList);
				adapter.notifyDataSetChanged();
				// Advances only after rows arrived, e.g. from 1 to 2 after the first full page.
				pageNum++;
				refreshView.setCanRefresh();
			}
		}

	}

	@Override
	public void onFailureCallBack(String obj, String tag) {
		super.onFailureCallBack(obj, tag);
		if (tag.endsWith(String.valueOf(11102))) {
			// A failure also attaches the empty view, so a failed first load still shows its
			// message.
			if(listView.getEmptyView() == null){
				listView.setEmptyView(emptyView);
			}
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
			// On page 1 the list is empty, so the error goes into the empty view; otherwise the
			// rows stay and the error is shown as a toast.
			if (pageNum == 1) {
				tv_empty.setText(obj);
			} else {
				ToastUtil.showToast(obj);
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Turns auto-refresh back on after an empty page, then restarts paging from 1.
		if (!refreshView.isCanAutoRefresh()) {
			refreshView.setCanAutoRefresh(true);
		}
		pageNum = 1;
		requestMsgList(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer and scroll-to-bottom both ask for pageNum, which already points past the last
		// page received.
		requestMsgList(false);
	}

	@Override
	public void onScrollBottomRefresh(int currentPosition) {
		requestMsgList(false);
	}

}
