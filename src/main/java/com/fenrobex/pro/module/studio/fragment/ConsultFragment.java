/*
 * Paged, pull-to-refresh list of service orders for the current doctor, filtered by an order type
 * and status that setTypeStatus sets before the view is created. Header refresh, footer refresh,
 * scroll-to-bottom and a matching TYPE_REFRESH_ORDER_STATE event all call getData. Replies arrive
 * in onSuccessCallBack or onFailureCallBack and are matched by a tag ending in 120301. pageNum is
 * the shared paging state: resetting it to 1 makes the next success replace dataList, and it
 * advances only when a non-empty page arrives. Each success also reports the total count to the
 * host activity chosen by orderType.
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
import com.fenrobex.pro.module.studio.activity.ImgTextConsultActivity;
import com.fenrobex.pro.module.studio.activity.OrderDetailActivity;
import com.fenrobex.pro.module.studio.activity.OrderServiceActivity;
import com.fenrobex.pro.module.studio.activity.TelConsultActivity;
import com.fenrobex.pro.module.studio.adapter.ConsultAdapter;
import com.fenrobex.pro.module.studio.bean.ServiceListBean;
import com.fenrobex.pro.module.studio.request.ServiceListRequestBean;
import com.fenrobex.pro.module.studio.response.ServiceListResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnScrollBottomListener {

	/**
	 * Inflated once and kept for the fragment's lifetime, so a rebuilt view reuses the same
	 * hierarchy and list.
	 */
	private View convertView;
	private PullToRefreshView refreshView;
	private ListView listView;
	private View emptyView;
	private TextView tv_empty;
	private ConsultAdapter adapter;
	/**
	 * Next page to request. A value of 1 makes the next success replace the list instead of
	 * appending to it.
	 */
	private int pageNum=1;
	private ArrayList<ServiceListBean> dataList = new ArrayList<ServiceListBean>();
	private int orderType;//1 图文咨询，2电话咨询，3预约服务
	private int orderStatus;//1 待支付，2已取消，3待完善，4待完成，5待评价，6退款中，7已退款，8已完成

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates; later calls reuse the cached view.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.fragment_consult_refreshlist, null);
		}
		// A reused view may still be attached to its previous container. Detaching it first avoids
		// the IllegalStateException Android throws when a view that has a parent is added again.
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
		// The first page is requested before registering for events. orderType and orderStatus
		// must already be set, because both the request and the adapter use them.
		getData(pageNum);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register call in onViewCreated, so events stop reaching the fragment once
		// its views are gone.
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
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
		adapter= new ConsultAdapter(mActivity);
		adapter.setData(dataList);
		// The status is handed to the adapter only once, here; a later setTypeStatus changes the
		// requests but not this adapter value.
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

		// The 120301 given to the callback must match the tag suffix checked in both callback
		// methods, or the replies are ignored.
		ServiceListRequestBean bean= new ServiceListRequestBean(120301, GlobalConfig.getDoctorId(),orderType,orderStatus,p);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBaseV4(bean, baseCallBack.getCallBack(120301, ServiceListResponseBean.class));

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(!refreshView.isCanAutoRefresh()){
			refreshView.setCanAutoRefresh(true);
		}
		pageNum = 1;
		getData( pageNum);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// pageNum already points past the last page that loaded, so footer and scroll-bottom loads
		// fetch the next page.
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
			// Example: after two pages pageNum is 3. A header refresh sets it to 1, and the reply
			// then clears the list, appends page 1 and moves pageNum to 2.
			if(1==pageNum){dataList.clear();adapter.notifyDataSetChanged();}
			if(refreshView.isHead()){
				refreshView.onHeaderRefreshComplete();
			}
			if(refreshView.isFoot()){
				refreshView.onFooterRefreshComplete();
			}
			ServiceListResponseBean info = ((ServiceListResponseBean)result);

			if(null != info){
				// The cast chooses the host by orderType, so this fragment must sit in the
				// matching activity. Any other orderType skips the count update.
				if(orderType==1){
					((ImgTextConsultActivity)getActivity()).refresh(orderStatus,info.getTotalNum());
				}else if (orderType==2){
					((TelConsultActivity)getActivity()).refresh(orderStatus,info.getTotalNum());
				}else if (orderType==3){
					((OrderServiceActivity)getActivity()).refresh(orderStatus,info.getTotalNum());
				}

				List<ServiceListBean> list = info.getRecordList();
				if(list != null && !list.isEmpty()){
					dataList.addAll(list);
					adapter.notifyDataSetChanged();
					// pageNum advances only after a non-empty page, so an empty or failed reply
					// leads to the same page being requested next time.
					pageNum++;
					refreshView.setCanRefresh();
				}else{
					// An empty page stops auto-loading and shows the server's errMsg; a header
					// refresh or a refresh event turns auto-loading back on.
					refreshView.setCanAutoRefresh(false);
					refreshView.setDoneRefresh(info.getErrMsg());
				}
			}
		}
	}

	@Override
	public void onFailureCallBack(String msg, String tag) {
		if(tag.endsWith(String.valueOf(120301))){
			// Both refresh states are ended because either gesture could have started the request.
			// pageNum is left unchanged.
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
	}

	//刷新数据
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event ){
		if(null != event){
			// event.content is expected to be an integer string, since parseInt throws otherwise.
			// Only a fragment whose orderType equals it reloads from page 1.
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
