/*
 * Shows the doctor's history of group messages as a paged list with pull-to-refresh and an
 * empty-state panel. Pages are requested with action code 120810; each success response for that
 * code either appends the records and advances pageNum or marks the end of the list, and a header
 * refresh restarts from page 1. Paging state lives in pageNum and in the refresh layout's
 * auto-refresh flag, which an empty page switches off and a header refresh switches back on.
 */
package com.fenrobex.pro.module.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.patient.adapter.SendMessageHistoryAdapter;
import com.fenrobex.pro.module.patient.api.response.GetGroupMsgResponseBean;
import com.fenrobex.pro.module.patient.bean.DoctorMsgGroupBean;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @menu 发送消息
 * @module 发送记录
 * @function 分组发送记录列表
 */
public class SendMessageHistoryActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener
		, PullToRefreshView.OnScrollBottomListener, PullToRefreshView.OnHeaderRefreshListener
{
	private RelativeLayout default_relative;
	private TextView de_text;
	private PullToRefreshView refresh_layout;
	private ListView listView;
	private SendMessageHistoryAdapter adapter;

	private ArrayList<DoctorMsgGroupBean> dataList = new ArrayList<>();
	
	/**
	 * Next page to request; while it is 1, the next response replaces the list.
	 */
	private int pageNum = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_send_message_history);
		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	public void initTitle()
	{
		setTitleLeft();
		setTitle(getString(R.string.send_message_history_title));
	}

	@Override
	public void initView()
	{
		default_relative = (RelativeLayout) findViewById(R.id.default_relative);
		de_text = (TextView) findViewById(R.id.de_text);
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		// Zero divider height, so rows sit without separators.
		listView.setDividerHeight(0);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
	}

	@Override
	public void initData()
	{
		adapter = new SendMessageHistoryAdapter(this);
		adapter.setData(dataList);
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener()
	{
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);
	}
	
	private void getData(int pageNum){
		// Requests one page of records for the current doctor; the callback is bound to 120810 and
		// parses GetGroupMsgResponseBean.
		CommonListRequestBean bean = new CommonListRequestBean
				(120810, 0, GlobalConfig.getDoctorId(), pageNum);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean,
				baseCallBack.getCallBack(120810, GetGroupMsgResponseBean.class));
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the callback registered for this activity's request code.
		baseCallBack.onDestroy(120810);
	}
	
	@Override
	public <T> void onSuccessCallBack(T response, String action)
	{
		super.onSuccessCallBack(response, action);
		if (action.endsWith(String.valueOf(120810)))
		{
			// Clearing on page 1 makes a header refresh replace the shown records rather than
			// append a second copy.
			if (pageNum == 1)
			{
				dataList.clear();
			}
			if (refresh_layout.isHead())
			{
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot())
			{
				refresh_layout.onFooterRefreshComplete();
			}

			GetGroupMsgResponseBean bean = (GetGroupMsgResponseBean) response;

			List<DoctorMsgGroupBean> list = bean.getRecordList();
			// Example: after two full pages pageNum is 3; if page 3 returns no records, auto
			// refresh stops, the response message is shown as the done text and pageNum stays 3.
			if (list != null && !list.isEmpty())
			{
				dataList.addAll(list);
				adapter.notifyDataSetChanged();
				pageNum++;
				refresh_layout.setCanRefresh();
			} else
			{
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(bean.getErrMsg());
				if (pageNum > 1 && list != null)
				{
					dataList.addAll(list);
				}
				adapter.notifyDataSetChanged();
			}

			// The empty-state panel with the no-data text replaces the list only when no records
			// are held at all.
			if (dataList != null && !dataList.isEmpty())
			{
				default_relative.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				refresh_layout.setVisibility(View.VISIBLE);
			} else
			{
				default_relative.setVisibility(View.VISIBLE);
				de_text.setText(getString(R.string.no_data));
				listView.setVisibility(View.GONE);
				refresh_layout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFailureCallBack(String msg, String action)
	{
		super.onFailureCallBack(msg, action);
		// Only failures of the history request show a toast here.
		if (action.endsWith(String.valueOf(120810)))
		{
			if (refresh_layout.isHead())
			{
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot())
			{
				refresh_layout.onFooterRefreshComplete();
			}
			ToastUtil.showToast(msg);
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		getData(pageNum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// Turns back on the auto refresh that an empty page switched off, before starting again at
		// page 1.
		if(!refresh_layout.isCanAutoRefresh()){
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		getData(pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int totalItemCount)
	{
		// Scrolling to the bottom loads the next page, as a footer pull does.
		getData(pageNum);
	}
}
