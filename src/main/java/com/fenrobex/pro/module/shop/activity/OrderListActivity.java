/*
 * Shows the signed-in doctor's shop orders as a paged, pull-to-refresh list. Each page of orders
 * is appended to orderDataList. The same orders are flattened into display rows (divider, time
 * header, one row per product, summary) in productOrderList, and those rows point back into
 * orderDataList by index. Server replies arrive in onSuccessCallBack and onFailureCallBack and are
 * told apart by the suffix of the call id: 21405 for the order list and 10107 for a delete.
 * Tapping a row opens the order detail for a result, long-pressing offers deletion, and leaving by
 * back or the left title button returns RESULT_OK.
 */
package com.fenrobex.pro.module.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.util.ViewUtil;
import com.fenrobex.pro.common.view.PullToRefreshView;
import com.fenrobex.pro.module.mine.utils.MineUtil;
import com.fenrobex.pro.module.pub.api.request.CommonListRequestBean;
import com.fenrobex.pro.module.pub.api.request.DeleteRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.shop.bean.OrderBean;
import com.fenrobex.pro.module.shop.bean.ProductBean;
import com.fenrobex.pro.module.shop.response.OrderListResponseBean;
import com.fenrobex.pro.module.shop.util.ShopUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnScrollBottomListener {

	private ListView listView;
	// 空数据默认显示
	private RelativeLayout default_relative;
	private TextView de_text;
	private PullToRefreshView refresh_layout;
	private OrderListAdapter adapter;
	private List<OrderBean> recordList;
	/**
	 * Row position in productOrderList, not an order index, chosen when the user confirms a
	 * delete. Both requestDeleteOrder and doDelete read it, so it must not change while the delete
	 * request is in flight.
	 */
	private int deletePosition;

	RelativeLayout rl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before initView looks up its views, and setListener must run
		// after those views exist.
		setContentView(R.layout.activity_shop_order_list);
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
		setTitle(getString(R.string.mine_order));
		setTitleLeft();
	}

	@Override
	public void initView() {
		default_relative = (RelativeLayout) findViewById(R.id.default_relative);
		de_text = (TextView) findViewById(R.id.de_text);
		
		refresh_layout = (PullToRefreshView) findViewById(R.id.refresh_layout);
		listView = (ListView) findViewById(R.id.listView);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);

		adapter = new OrderListAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {

	}

	@Override
	public void setListener() {
		refresh_layout.setOnHeaderRefreshListener(this);
		refresh_layout.setOnFooterRefreshListener(this);
		refresh_layout.setOnScrollBottomListener(this);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Turns the ListView position into a row index by subtracting header views;
				// positions past the last row (such as footer views) are ignored.
				final int datanum = position
						- listView.getHeaderViewsCount();
				if (datanum >= productOrderList.size()) {
					return false;
				}

				// Divider rows carry orderIndex -1, so they are rejected before orderDataList is
				// indexed.
				if (productOrderList.get(datanum).rowType == DataBean.ROW_TYPE_DIVIDER) {
					return false;
				}
				// The order status is read at long-press time and used when the dialog is
				// confirmed. Only status 1 sends a delete request; any other status just shows a
				// toast.
				final Integer status = orderDataList.get(productOrderList.get(
						datanum).orderIndex).getOrderStatus();
				DialogUtil.confirmDialog(OrderListActivity.this,
						getString(R.string.basic_notice),
						getString(R.string.sc_delete_order_submit),
						getString(R.string.basic_confirm),
						getString(R.string.basic_cancel),
						new DialogUtil.ConfirmDialog() {

							@Override
							public void onOKClick(Bundle info) {
								// Stored here because the success handler for call 10107 uses it
								// to remove the row locally.
								deletePosition = datanum;
								if (status == 1) {
									requestDeleteOrder();
								} else {
									ToastUtil
											.showToast(getString(R.string.sc_alreadypay_notdelete));
								}
							}

							@Override
							public void onCancleClick() {
							}
						}).show();
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				int dataPosition = position - listView.getHeaderViewsCount();
				if (dataPosition >= productOrderList.size()) {
					return;
				}
				DataBean bean = productOrderList.get(dataPosition);
				if (bean.rowType == DataBean.ROW_TYPE_DIVIDER) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putInt("orderId", orderDataList.get(bean.orderIndex).getId());
				// Integer division truncates the points, e.g. 250 becomes 2 and 99 becomes 0.
				bundle.putInt("OFFSETMONEY",orderDataList.get(bean.orderIndex).getUseTotalpoints() / 100);
				bundle.putString("payStatus",ShopUtil.getPayStatusName(orderDataList.get(bean.orderIndex).getPayStatus()));
				// Request code 100 is the one onActivityResult checks, to reload after the detail
				// screen reports a change.
				skipForResult(OrderDetailActivity.class, bundle, 100);

			}
		});
	}

	/**
	 * Every way out of the screen goes through here, so the caller always receives RESULT_OK.
	 */
	private void passValue() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_left) {
			passValue();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void onSuccessCallBack(T entity, String callId) {
		super.onSuccessCallBack(entity, callId);
		// Call ids are matched by suffix; 21405 is the list request sent by requestOrderList and
		// 10107 is the delete sent by requestDeleteOrder.
		if (callId.endsWith(String.valueOf(21405))) {
			// Completes whichever indicator (header or footer) started this load, so the refresh
			// view can accept the next gesture.
			if (refresh_layout.isHead()) {
				refresh_layout.onHeaderRefreshComplete();
			}
			if (refresh_layout.isFoot()) {
				refresh_layout.onFooterRefreshComplete();
			}

			OrderListResponseBean data = (OrderListResponseBean) entity;

			recordList = data.getRecordList();

			if (recordList != null && !recordList.isEmpty()) {

				// Page 1 replaces the lists instead of appending. makeDataList must run before
				// orderDataList.addAll, because it uses the current size as the index offset: with
				// 3 orders already shown, a new page of 2 orders gets orderIndex 3 and 4.
				if (pageNum == 1) {
					orderDataList.clear();
					productOrderList.clear();
				}
				makeDataList(recordList);
				orderDataList.addAll(recordList);
				adapter.notifyDataSetChanged();

				// pageNum only advances after a non-empty page, so the next footer or
				// scroll-bottom load asks for the following page.
				pageNum++;

				refresh_layout.setCanRefresh();
			} else {
				// An empty page stops automatic loading at the bottom and shows the server's
				// message in the refresh view. pageNum stays the same, so a later footer pull asks
				// for that page again.
				refresh_layout.setCanAutoRefresh(false);
				refresh_layout.setDoneRefresh(data.getErrMsg());
				adapter.notifyDataSetChanged();
			}
			// Switches between the empty placeholder and the list, based on the accumulated orders
			// rather than the last page.
			if (orderDataList == null || orderDataList.isEmpty()) {
				
		        default_relative.setVisibility(View.VISIBLE);
		        refresh_layout.setVisibility(View.GONE);
		        listView.setVisibility(View.GONE);
		        de_text.setText(getString(R.string.sc_order_no));
			}else{
				refresh_layout.setVisibility(View.VISIBLE);
		        listView.setVisibility(View.VISIBLE);
		        default_relative.setVisibility(View.GONE);
			}
		} else if (callId.endsWith(String.valueOf(10107))) {
			// A successful delete updates the list locally instead of reloading it from the
			// server.
			doDelete(deletePosition);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailureCallBack(String error, String callId) {
		super.onFailureCallBack(error, callId);
		if (callId.endsWith(String.valueOf(21405))) {
			// Both indicators are completed unconditionally here, unlike the success path, which
			// checks which one is active.
			refresh_layout.onHeaderRefreshComplete();
			refresh_layout.onFooterRefreshComplete();

			// A failure on the first page is shown inside the refresh view, because there is no
			// list to keep; later pages keep the rows already shown and only toast the error.
			if (pageNum == 1) {
				refresh_layout
						.showNoDataTips(error, 0);
			} else {
				ToastUtil.showToast(error);
			}
		} else if (callId.endsWith(String.valueOf(10107))) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// passValue finishes the activity. super.onKeyDown still runs afterwards with the same
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			passValue();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void requestOrderList(boolean isRefreshing, int pageNum) {
		// Builds the list request for the given page under call id 21405. The callback is
		// registered with the same id and parses OrderListResponseBean, so the reply reaches the
		// 21405 branch of onSuccessCallBack.
		CommonListRequestBean requestBean = new CommonListRequestBean(
		        21405, 0, GlobalConfig.getDoctorId(), pageNum);
		BaseAPI restAPI = RestAdapterUtils.getRestAPI(BaseAPI.class);
		restAPI.requestPostBase(
		        requestBean,
		        baseCallBack.getCallBack(
		                21405,
		                OrderListResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks for both call ids, so replies that arrive after the screen is
		// gone are not delivered to it.
		baseCallBack.onDestroy(21405);
		baseCallBack.onDestroy(10107);
	}

	private void requestDeleteOrder() {

		// deletePosition is a row index; the row's orderIndex maps it to the order whose id is
		// sent.
		int orderId = orderDataList.get(productOrderList.get(deletePosition).orderIndex).getId();
		DeleteRequestBean request = new DeleteRequestBean(
		        10107,
		        GlobalConfig.getDoctorId(),
		        orderId,
		        24);

		BaseAPI restAPI = RestAdapterUtils.getRestAPI(BaseAPI.class);
		restAPI.requestPostBase(request,
		        baseCallBack.getCallBack(10107,
		                CommonResponseBean.class));
	}

	private void doDelete(int position) {
		// Works on a copy of the orders. orderIndex is an int, so List.remove(int) removes by
		// position, not by object.
		List<OrderBean> list = new ArrayList<>();
		list.addAll(orderDataList);
		list.remove(productOrderList.get(position).orderIndex);
		
		// When the last order is removed, the empty placeholder replaces the list.
		if(list.size()==0&&list.isEmpty()){
			
	        default_relative.setVisibility(View.VISIBLE);
	        refresh_layout.setVisibility(View.GONE);
	        listView.setVisibility(View.GONE);
	        de_text.setText(getString(R.string.sc_order_no));
		}
		
		// Both lists are cleared first so makeDataList starts at offset 0 and renumbers every row.
		// For example, after removing order 1 from orders 0, 1, 2, the old order 2 becomes index
		// 1.
		productOrderList.clear();
		orderDataList.clear();
		makeDataList(list);
		orderDataList.addAll(list);
		

		adapter.notifyDataSetChanged();
		// Lowers by one the shared order-change counter kept in MineUtil.
		MineUtil.setOrderChangedNum(MineUtil.getOrderChangedNum() - 1);
		ToastUtil.showToast(getString(R.string.basic_delete_success));
	}

	/**
	 * Page number the next list request will ask for. It is reset to 1 on pull-down refresh and on
	 * a 101 result from the detail screen.
	 */
	private int pageNum = 1;

	private List<OrderBean> orderDataList = new ArrayList<>();

	/**
	 * Appends display rows for each order: a divider (only when rows already exist, so the list
	 * never starts with one), a time row, one item row per product and a summary row. Two orders A
	 * and B, with 2 and 1 products, added to an empty list give 8 rows: TIME A, ITEM A0, ITEM A1,
	 * SUMMARY A, DIVIDER, TIME B, ITEM B0, SUMMARY B.
	 */
	private void makeDataList(List<OrderBean> orders) {
		int offset = orderDataList.size();
		for (int i = 0; i < orders.size(); i++) {
			if (productOrderList.size() > 0)
			{
				DataBean dv = new DataBean();
				dv.rowType = DataBean.ROW_TYPE_DIVIDER;
				productOrderList.add(dv);
			}

			OrderBean orderItem = orders.get(i);
			DataBean dv1 = new DataBean();
			dv1.orderIndex = offset + i;
			dv1.rowType = DataBean.ROW_TYPE_TIME;
			productOrderList.add(dv1);

			List<ProductBean> products = orderItem.getProducts();
			// An order with a null product list gets only its time and summary rows.
			if (products != null)
			{
				for (int k = 0; k < products.size(); k++) {
					DataBean dv2 = new DataBean();
					dv2.orderIndex = offset + i;
					dv2.productIndex = k;
					dv2.rowType = DataBean.ROW_TYPE_ITEM;
					productOrderList.add(dv2);
				}
			}
			DataBean dv3 = new DataBean();
			dv3.orderIndex = offset + i;
			dv3.rowType = DataBean.ROW_TYPE_SUMMARY;
			productOrderList.add(dv3);
		}
	}

	/**
	 * Flattened rows backing the adapter. Every non-divider row's orderIndex must stay a valid
	 * index into orderDataList.
	 */
	private List<DataBean> productOrderList = new ArrayList<>();

	/**
	 * Describes one list row. orderIndex points into orderDataList and productIndex into that
	 * order's products; -1 means the field does not apply to that row type.
	 */
	private class DataBean {
		public int rowType = ROW_TYPE_DIVIDER;
		public int orderIndex = -1;
		public int productIndex = -1;

		/**
		 * Row types also serve as adapter view types, so they must stay in the range 0 to
		 * ROW_TYPE_COUNT minus 1.
		 */
		private final static int ROW_TYPE_DIVIDER = 0;
		private final static int ROW_TYPE_TIME = 1;
		private final static int ROW_TYPE_ITEM = 2;
		private final static int ROW_TYPE_SUMMARY = 3;
		private final static int ROW_TYPE_COUNT = 4;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 100:
				// 101 is the result code this screen treats as a change in the detail screen, so
				// it reloads from page 1.
				if (resultCode == 101) {

					pageNum = 1;
					requestOrderList(false, pageNum);
				}
				break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-enables automatic bottom loading, which an empty page turned off, before reloading
		// from page 1.
		if (!refresh_layout.isCanAutoRefresh()) {
			refresh_layout.setCanAutoRefresh(true);
		}
		pageNum = 1;
		requestOrderList(false, pageNum);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageNum already points at the next page after each successful load, so footer and
		// scroll-bottom loads reuse it unchanged.
		requestOrderList(false, pageNum);
	}

	@Override
	public void onScrollBottomRefresh(int position) {
		requestOrderList(false, pageNum);
	}

	/**
	 * Ignores the base adapter's own data and reads the activity's productOrderList and
	 * orderDataList directly.
	 */
	public class OrderListAdapter extends BaseAdapter<ProductBean> {

		public OrderListAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return productOrderList.size();
		}

		@Override	
		public int getItemViewType(int position)
		{
			// Because the view type is the row type, the ListView only recycles a convertView
			// built for the same kind of row, which keeps the tag and id lookups below valid.
			return productOrderList.get(position).rowType;
		}

		@Override
		public int getViewTypeCount(){
			return DataBean.ROW_TYPE_COUNT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DataBean dv = productOrderList.get(position);
			int rowType = getItemViewType(position);
			if (rowType == DataBean.ROW_TYPE_ITEM)
			{
				// Item rows use the inflated layout and cache their child views in a ValueHolder
				// stored as the view's tag.
				ValueHolder vh = null;
				OrderBean orderItem = orderDataList.get(dv.orderIndex);
				if (convertView != null) {
					vh = (ValueHolder) convertView.getTag();
				} else {
					convertView = inflater
							.inflate(R.layout.layout_pay_item, parent, false);
					vh = new ValueHolder();

					vh.imgView = (ImageView) convertView
							.findViewById(R.id.imgView);
					vh.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					vh.tv_price = (TextView) convertView
							.findViewById(R.id.tv_price);
					vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

					convertView.setTag(vh);
				}
				vh.dataIndex = position;

				// Clears the recycled image before the loader runs, so a reused row does not
				// briefly show the previous product's picture.
				vh.imgView.setImageDrawable(null);
				ProductBean pi = orderItem.getProducts().get(dv.productIndex);
				ImageLoaderUtil.display(pi.getImage(), vh.imgView,
						R.drawable.ic_launcher);
				vh.tv_name.setText(String.valueOf(pi.getName()));
				vh.tv_price
						.setText(String.format("￥%.2f", pi.getDiscount()));
				vh.tv_num.setText(String.format("x%d", pi.getCount()));

			} else if (rowType == DataBean.ROW_TYPE_SUMMARY) {
				OrderBean orderItem = orderDataList.get(dv.orderIndex);
				if (convertView == null) {
					// Summary rows are built in code. The ids 100, 200, 300 and 400 serve both as
					// RelativeLayout anchors and for the findViewById lookups on recycled rows:
					// the total sits right of label 100, and status label 400 sits left of status
					// text 300, which is pinned to the right edge.
					RelativeLayout rl = new RelativeLayout(this.getContext());
					convertView = rl;
					rl.setBackgroundColor(
							OrderListActivity.this.getResources().getColor(R.color.white));

					TextView tv1 = new TextView(this.getContext());
					tv1.setId(100);
					tv1.setText("合计：");
					tv1.setTextColor(Color.argb(0xFF, 0x66, 0x66, 0x66));
					RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					rlp1.addRule(RelativeLayout.CENTER_VERTICAL);
					rlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					rlp1.topMargin = ViewUtil.dp2px(10, this.getContext());
					rlp1.bottomMargin = ViewUtil.dp2px(10, this.getContext());
					rlp1.leftMargin = ViewUtil.dp2px(5, this.getContext());
					rl.addView(tv1, rlp1);

					TextView tv2 = new TextView(this.getContext());
					tv2.setId(200);
					tv2.getPaint().setFakeBoldText(true);
					tv2.setTextColor(Color.argb(0xFF, 0x66, 0x66, 0x66));
					RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
					rlp2.addRule(RelativeLayout.RIGHT_OF, 100);
					rlp2.topMargin = ViewUtil.dp2px(10, this.getContext());
					rlp2.bottomMargin = ViewUtil.dp2px(10, this.getContext());
					rlp2.leftMargin = ViewUtil.dp2px(2, this.getContext());
					rl.addView(tv2, rlp2);

					TextView tv4 = new TextView(this.getContext());
					tv4.setId(400);
					tv4.setText("订单状态：");
					tv4.setTextColor(Color.argb(0xFF, 0x66, 0x66, 0x66));
					RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					rlp4.addRule(RelativeLayout.CENTER_VERTICAL);
					rlp4.addRule(RelativeLayout.LEFT_OF, 300);
					rlp4.topMargin = ViewUtil.dp2px(10, this.getContext());
					rlp4.bottomMargin = ViewUtil.dp2px(10, this.getContext());
					rlp4.rightMargin = ViewUtil.dp2px(2, this.getContext());
					rl.addView(tv4, rlp4);


					TextView tv3 = new TextView(this.getContext());
					tv3.setId(300);
					tv3.setTextColor(Color.argb(0xFF, 0x66, 0x66, 0x66));
					RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					rlp3.addRule(RelativeLayout.CENTER_VERTICAL);
					rlp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rlp3.topMargin = ViewUtil.dp2px(10, this.getContext());
					rlp3.bottomMargin = ViewUtil.dp2px(10, this.getContext());
					rlp3.rightMargin = ViewUtil.dp2px(10, this.getContext());
					rl.addView(tv3, rlp3);
				}
				// The total and status texts are rebound on every call, because the row may be
				// recycled from another order.
				TextView tv2 = (TextView) convertView.findViewById(200);
				tv2.setText(String.format(Locale.CHINESE, "￥%.2f",
						orderItem.getTotalPayPrice()));

				TextView tv3 = (TextView) convertView.findViewById(300);
				Integer status = orderItem.getOrderStatus();
				// Statuses 2 and 4 both show as not shipped, and 3 and 5 both show as shipped,
				// with matching colours.
				if (status == 1) {

					tv3.setText("未支付");
					tv3.setTextColor(getResources().getColor(R.color.red));
				}else if (status == 2){

					tv3.setText("未发货");
					tv3.setTextColor(getResources().getColor(R.color.color_sugar_low));
				}else if (status == 3){

					tv3.setText("已发货");
					tv3.setTextColor(getResources().getColor(R.color.color_sugar_standard_normal));
				}else if (status == 4){

					tv3.setText("未发货");
					tv3.setTextColor(getResources().getColor(R.color.color_sugar_low));
				}else if (status == 5){

					tv3.setText("已发货");
					tv3.setTextColor(getResources().getColor(R.color.color_sugar_standard_normal));
				}else if (status == 6){

					tv3.setText("已完成");
					tv3.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
				}else if (status == 7){

					tv3.setText("超过时限，订单已删除");
					tv3.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
				}
			} else if (rowType == DataBean.ROW_TYPE_TIME) {
				OrderBean orderItem = orderDataList.get(dv.orderIndex);
				if (convertView == null) {
					LinearLayout ll = new LinearLayout(this.getContext());
					convertView = ll;
					ll.setBackgroundColor(
							OrderListActivity.this.getResources().getColor(R.color.white));
					ll.setOrientation(LinearLayout.HORIZONTAL);

					TextView tv1 = new TextView(this.getContext());
					// The time row marks its text with an Integer tag instead of an id, and finds
					// it again with findViewWithTag, which compares tags with equals.
					tv1.setTag(100);
					tv1.setTextColor(Color.argb(0xFF, 0x66, 0x66, 0x66));
					LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					llp1.gravity = Gravity.CENTER_VERTICAL;
					llp1.topMargin = ViewUtil.dp2px(10, this.getContext());
					llp1.bottomMargin = ViewUtil.dp2px(10, this.getContext());
					llp1.leftMargin = ViewUtil.dp2px(5, this.getContext());
					ll.addView(tv1, llp1);


				}
				// The order time is rebound on every call, because a recycled row may hold another
				// order's time.
				TextView tv1 = (TextView) convertView.findViewWithTag(100);
				tv1.setText(orderItem.getTime());


			} else {
				// Divider rows are an 8dp light-grey strip with no data, so a recycled divider
				// needs no rebinding.
				if (convertView == null) {
					LinearLayout ll = new LinearLayout(this.getContext());
					convertView = ll;

					LinearLayout linear = new LinearLayout(getContext());
					linear.setBackgroundColor(Color.parseColor("#F5F5F5"));
					linear.setOrientation(LinearLayout.HORIZONTAL);
					ll.addView(
							linear,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									ViewUtil.dp2px(8, getContext())));
				}
			}
			return convertView;
		}

		/**
		 * Child views of an inflated product row, cached in the row's tag so they are looked up
		 * only once.
		 */
		private class ValueHolder {
			private int dataIndex;
			private ImageView imgView;
			private TextView tv_name;
			private TextView tv_price;
			private TextView tv_num;
		}
	}
}
