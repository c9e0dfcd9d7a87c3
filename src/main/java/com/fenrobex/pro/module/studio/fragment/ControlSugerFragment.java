/*
 * Paged, pull-to-refresh order list backed by ControlSugerAdapter that always reports its total
 * count to ControlSugerActivity. setTypeStatus must run before onViewCreated, because the first
 * getData call and the adapter both read orderType and orderStatus. Every load path goes through
 * getData with request 120301. pageNum decides whether a reply replaces the list (page 1) or
 * appends to it, and advances only on a non-empty page.
 */
package com.fenrobex.pro.module.studio.fragment;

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
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.component.eventbus.BaseEvent;
import com.fenrobex.pro.component.eventbus.BaseEventType;
import com.fenrobex.pro.module.studio.activity.ControlSugerActivity;
import com.fenrobex.pro.module.studio.activity.OrderDetailActivity;
import com.fenrobex.pro.module.studio.adapter.ControlSugerAdapter;
import com.fenrobex.pro.module.studio.bean.ServiceListBean;
import com.fenrobex.pro.module.studio.request.ServiceListRequestBean;
import com.fenrobex.pro.module.studio.response.ServiceListResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControlSugerFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

	/**
	 * Cached view: onCreateView inflates it once and returns the same instance each time.
	 */
	private View convertView;
	private PullToRefreshView refreshView;
	private ListView listView;
	private View emptyView;
	private TextView tv_empty;
	private ControlSugerAdapter adapter;
	private int pageNum=1;
	/**
	 * Backing list handed to the adapter in initData. It is appended to on each non-empty page and
	 * cleared when a page-1 reply arrives.
	 */
	private ArrayList<ServiceListBean> dataList = new ArrayList<ServiceListBean>();
	/**
	 * Used both as a request filter and to match refresh events. It stays 0 until setTypeStatus
	 * assigns it.
	 */
	private int orderType;//控糖服务
	private int orderStatus;//1 待支付，2已取消，3待完善，4待完成，5待评价，6退款中，7已退款，8已完成

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.fragment_consult_refreshlist, null);
		}
		// Detach the view from any earlier parent before returning it, since Android rejects
		// adding a view that already has one.
		ViewGroup view = (ViewGroup) convertView.getParent();
		if(view != null){
			view.removeView(convertView);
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
		getData(pageNum);
		// Registered only after the first load has started; onDestroyView unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void initView() {
		View v = convertView.findViewById(R.id.refreshViewContainer);
		refreshView = (PullToRefreshView) v.findViewById(R.id.refresh_layout);
		listView = (ListView) v.findViewById(R.id.listView);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		emptyView = v.findViewById(R.id.emptyview);
		listView.setEmptyView(emptyView);
		tv_empty = (TextView) emptyView.findViewById(R.id.emptyview_tv);
		tv_empty.setText(mActivity.getString(R.string.none_data));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The bean's id is forwarded as the order id, together with this fragment's
				// orderType.
				ServiceListBean bean = adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putInt("orderId", bean.getId()); //orderId
				bundle.putInt("orderType", orderType);
				skip(OrderDetailActivity.class, bundle, false);
			}
		});
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initData() {
		adapter= new ControlSugerAdapter(mActivity);
		adapter.setData(dataList);
		adapter.setStatus(orderStatus);
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnScrollBottomListener(this);
	}

	public void setTypeStatus(int type, int status){
		this.orderType=type;
		this.orderStatus=status;
	}

	private void getData( int p){

		// Requests page p for the current doctor; the reply is matched later by a tag ending in
		// 120301.
		ServiceListRequestBean bean= new ServiceListRequestBean(120301, GlobalConfig.getDoctorId(),orderType,orderStatus,p);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean, baseCallBack.getCallBack(120301, ServiceListResponseBean.class));

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(!refreshView.isCanAutoRefresh()){
			refreshView.setCanAutoRefresh(true);
		}
		// Resetting to 1 makes the next successful reply clear dataList before it appends.
		pageNum = 1;
		getData( pageNum);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		getData( pageNum);
	}

	/**
	 * 滑动到底部自动刷新
	 */
	@Override
	public void onScrollBottomRefresh(int lastItem) {
		getData( pageNum);
	}

	@Override
	public <T> void onSuccessCallBack(T result, String tag) {
		super.onSuccessCallBack(result, tag);
		if(tag.endsWith(String.valueOf(120301))){
			// The list is cleared in the reply rather than on the pull, so the old rows stay
			// visible until new data has arrived.
			if(1==pageNum){dataList.clear();adapter.notifyDataSetChanged();}
			if(refreshView.isHead()){
				refreshView.onHeaderRefreshComplete();
			}
			if(refreshView.isFoot()){
				refreshView.onFooterRefreshComplete();
			}
			ServiceListResponseBean info = ((ServiceListResponseBean)result);
			// The count always goes to ControlSugerActivity, whatever orderType is, so this
			// fragment must be hosted there.
			if(null!=info){
				((ControlSugerActivity)getActivity()).refresh(orderStatus,info.getTotalNum());
			
			List<ServiceListBean> list = info.getRecordList();
			if(list != null && !list.isEmpty()){
				dataList.addAll(list);
				adapter.notifyDataSetChanged();
				// Example: a reply with 10 rows while pageNum is 1 fills the list and sets pageNum
				// to 2 for the next footer load. An empty reply leaves pageNum at 1.
				pageNum++;
				refreshView.setCanRefresh();
			}else{
				// No more rows: auto-refresh is switched off and errMsg is shown until a header
				// pull or a refresh event turns it back on.
				refreshView.setCanAutoRefresh(false);
				refreshView.setDoneRefresh(info.getErrMsg());
			}
			}
		}
	}

	@Override
	public void onFailureCallBack(String msg, String tag) {
		// On failure both the header and footer states end and pageNum is kept, so the next load
		// asks for the same page.
		if(tag.endsWith(String.valueOf(120301))){
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
	}

	//刷新数据
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event ){
		if(null != event){
			// parseInt expects event.content to be an integer string. A match with orderType
			// restarts loading from page 1.
			if(event.what == BaseEventType.TYPE_REFRESH_ORDER_STATE && Integer.parseInt(event.content)==orderType){
				if(!refreshView.isCanAutoRefresh()){
					refreshView.setCanAutoRefresh(true);
				}
				pageNum = 1;
				getData( pageNum);
			}
		}
	}

}
