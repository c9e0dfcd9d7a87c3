/*
 * Shows the user's delivery addresses in a list and lets the user pick one, edit one, add one, or
 * delete several. onCreate hides the list and posts a list request. onSuccessCallBack wraps each
 * returned DeliverBean in a MyDeliverBean that carries per-row checkbox and selection flags, and
 * AddressListAdapter draws rows straight from deliverList. The right title button's tag (0 or 1)
 * holds the mode: in mode 1 taps toggle selection, and the bottom button sends the selected ids as
 * one comma string; the success reply then removes the selected rows locally. currentId decides
 * whether a tap returns the address to the caller or opens it for editing, and isCurrentAddressDel
 * makes finishBack report that the address with that id was deleted.
 */
package com.fenrobex.pro.module.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseAPI;
import com.fenrobex.pro.base.wapi.RestAdapterUtils;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.pub.api.request.CommonRequestBean;
import com.fenrobex.pro.module.pub.api.request.DeleteAllRequestBean;
import com.fenrobex.pro.module.pub.api.response.CommonResponseBean;
import com.fenrobex.pro.module.shop.bean.AddressBean;
import com.fenrobex.pro.module.shop.bean.DeliverBean;
import com.fenrobex.pro.module.shop.response.DeliverListResponseBean;

import java.util.ArrayList;
import java.util.List;

public class ShopAddressListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView listView;
	private RelativeLayout default_relative;// 默认布局
	private TextView de_text;
	private Button btn_right;
	private Button bottom_button;
	/**
	 * Shared by the activity and the adapter, which reads it by position, so every change here is
	 * followed by adapter.notifyDataSetChanged().
	 */
	private List<MyDeliverBean> deliverList = new ArrayList<MyDeliverBean>();
	/**
	 * Comma-joined ids of the rows selected when delete was pressed, e.g. "5,12". onBtnDel sets
	 * it; requestDeleteDeliver and the delete reply handler both read it.
	 */
	private String records;
	/**
	 * -1 means the screen was opened without a "data" bundle, so taps open the editor. Any other
	 * value, including 0 when "deliverId" is absent, makes a tap return the address.
	 */
	private int currentId = -1;
	private AddressListAdapter adapter;
	/**
	 * Holds the last row bound by getView; onItemClick and editDeliver use local variables of the
	 * same name instead.
	 */
	private MyDeliverBean mdb;
	//标记是否有当前记录删除
	private boolean isCurrentAddressDel = false;

	/**
	 * Pairs a server DeliverBean with two view flags. bShowCheckbox is set on every row when edit
	 * mode toggles, and bSelected flips per tap and decides which rows are deleted.
	 */
	private class MyDeliverBean {
		DeliverBean deliverBean;
		boolean bSelected = false;
		boolean bShowCheckbox = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_addresslist);
		initTitle();
		initView();
		initData();
		setListener();
		// Stays hidden until the first list reply arrives and calls showContentUI(true).
		showContentUI(false);
		reqeustDeliverList();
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
		setTitle(getString(R.string.sc_addressmanager));
		setTitleLeft();
		setTitleRight(getString(R.string.basic_edit));
	}

	@Override
	public void initView() {
		default_relative = (RelativeLayout) findViewById(R.id.default_relative);
		de_text = (TextView) findViewById(R.id.de_text);
		btn_right = (Button) findViewById(R.id.btn_right);
		bottom_button = (Button) findViewById(R.id.btn_add);
		bottom_button.setText(getResources().getString(
				R.string.sc_addnewaddress));
		listView = (ListView) findViewById(R.id.listView);
		// Tag 0 is normal mode and 1 is edit mode. onClick, onBtnEdit and onItemClick unbox it as
		// Integer, so it must always hold an Integer.
		btn_right.setTag(0);
	}

	@Override
	public void initData() {
		Bundle b = getIntent().getBundleExtra("data");
		if (b != null) {
			// getInt falls back to 0, so a bundle without "deliverId" still leaves currentId off
			// -1 and puts the screen in choose mode.
			currentId = b.getInt("deliverId", 0);
			if (b.getInt("int") == 999) {
				currentId = 2;
			}
		}
		adapter = new AddressListAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		bottom_button.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finishBack();
			break;
		case R.id.btn_right:
			// With no rows, edit mode is refused with a toast, so delete mode never starts on an
			// empty list.
			if (deliverList != null && deliverList.size() == 0) {
				ToastUtil.showToast(getString(R.string.sc_deliver_notexist));
				return;
			}
			onBtnEdit();
			break;
		case R.id.btn_add:
			// The bottom button does two jobs: in edit mode it deletes the selected rows,
			// otherwise it opens the add screen.
			if ((Integer) (btn_right.getTag()) == 1) {
				onBtnDel();
			} else {
				onBtnAdd();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets result 1 only when a deleted row matched currentId. The result carries "del" true and a
	 * blank DeliverBean (id 0, empty name, mobile and address). Otherwise it finishes with no
	 * result set.
	 */
	private void finishBack() {
		if (isCurrentAddressDel) {
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putBoolean("del", isCurrentAddressDel);
			DeliverBean deliverBean2 = new DeliverBean();
			deliverBean2.setId(0);
			deliverBean2.setName("");
			deliverBean2.setMobile("");
			deliverBean2.setAddress("");
			b.putSerializable("data", deliverBean2);
			i.putExtras(b);
			setResult(1, i);
		}
		finish();
	}

	private void showContentUI(boolean bShow) {
		RelativeLayout buttonBarLayout = (RelativeLayout) findViewById(R.id.buttonBarLayout);
		if (bShow) {
			buttonBarLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
		} else {
			buttonBarLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public <T> void onSuccessCallBack(T response, String requestTag) {
		super.onSuccessCallBack(response, requestTag);
		// Replies are routed by the tag's suffix, which is the same number passed to getCallBack
		// in the matching request method.
		if (requestTag.endsWith(String.valueOf(21409))) {
			List<DeliverBean> deliverList2 = ((DeliverListResponseBean) response)
					.getRecordList();
			// An empty reply clears deliverList too, so no rows from an earlier load stay in memory.
			showContentUI(true);
			deliverList.clear();
			if (deliverList2.size() > 0) {
				for (int i = 0; i < deliverList2.size(); i++) {
					MyDeliverBean mdb = new MyDeliverBean();
					mdb.deliverBean = deliverList2.get(i);
					mdb.bSelected = false;
					deliverList.add(mdb);
				}
				default_relative.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			} else {
				// An empty reply swaps in the default layout with the no-address text in place of
				// the list.
				default_relative.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				de_text.setText(getString(R.string.sc_address_no));
				adapter.notifyDataSetChanged();
			}
		} else if (requestTag.endsWith(String.valueOf(10110))) {
			// 按逗号分隔的完整编号比较，避免部分匹配
			if (("," + records + ",").contains("," + currentId + ",")) {
				// With records "3,12" and currentId 12, ",3,12," contains ",12,", so the flag is
				// set. A currentId of 2 does not match, even though "12" contains "2".
				isCurrentAddressDel = true;
			}
			// Rows are removed only after the server confirms, and this relies on the bSelected
			// flags still matching the ids sent in records.
			doDelete();
		}
	}

	@Override
	public void onFailureCallBack(String msg, String responseTag)
	{
		super.onFailureCallBack(msg, responseTag);
		if (responseTag.endsWith(String.valueOf(21409)))
		{

		}
		else if (responseTag.endsWith(String.valueOf(10110)))
		{

		}
	}

	private void reqeustDeliverList() {
		// The number 21409 goes into the request bean and is reused as the callback key, so
		// onSuccessCallBack can tell this reply apart.
		CommonRequestBean crb = new CommonRequestBean(
				21409, 0, GlobalConfig.getDoctorId());

		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(crb,
				baseCallBack.getCallBack(21409,
						DeliverListResponseBean.class));
	}

	private void requestDeleteDeliver() {
		// All selected ids travel as the single comma string built in onBtnDel.
		DeleteAllRequestBean request = new DeleteAllRequestBean(10110,
				GlobalConfig.getDoctorId(), records, 17);
		RestAdapterUtils.getRestAPI(BaseAPI.class).requestPostBase(request,
                baseCallBack.getCallBack(10110,
                        CommonResponseBean.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the callbacks registered under the two request numbers this screen uses.
		baseCallBack.onDestroy(10110);
		baseCallBack.onDestroy(21409);
	}

	/**
	 * Both entering and leaving edit mode clear every selection. The bottom button's label follows
	 * the mode, matching how onClick routes it to delete or add.
	 */
	private void onBtnEdit() {
		if ((Integer) (btn_right.getTag()) == 0) {
			btn_right.setTag(1);
			btn_right.setText(getString(R.string.basic_finish));
			bottom_button.setText(getString(R.string.basic_delete));
			for (int i = 0; i < deliverList.size(); i++) {
				deliverList.get(i).bShowCheckbox = true;
				deliverList.get(i).bSelected = false;
			}
		} else {
			btn_right.setTag(0);
			btn_right.setText(getString(R.string.basic_edit));
			bottom_button.setText(getResources().getString(
					R.string.sc_addnewaddress));
			for (int i = 0; i < deliverList.size(); i++) {
				deliverList.get(i).bShowCheckbox = false;
				deliverList.get(i).bSelected = false;
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void onBtnDel() {
		// Builds ids in list order with a comma only between entries; selecting rows with ids 4
		// and 9 gives "4,9".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < deliverList.size(); i++) {
			if (deliverList.get(i).bSelected) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append("" + deliverList.get(i).deliverBean.getId());
			}
		}
		// With nothing selected, only a toast is shown and no request is sent.
		if (sb.length() == 0) {
			ToastUtil.showToast(getString(R.string.sc_deliverlist_chooseitem2delete));
			return;
		}
		records = sb.toString();
		requestDeleteDeliver();
	}

	private void doDelete() {
		// Walks backwards so that removing index i does not shift the indexes still to be visited.
		for (int i = deliverList.size() - 1; i >= 0; i--) {
			if (deliverList.get(i).bSelected) {
				deliverList.remove(i);
			}
		}
		adapter.notifyDataSetChanged();
		ToastUtil.showToast(getString(R.string.basic_delete_success));
		// When the last row is gone, the tag is forced to 1 so that onBtnEdit flips back to normal
		// mode. That restores the Edit and add labels and hides the checkboxes.
		if (deliverList == null || deliverList.size() == 0) {
			btn_right.setTag(1);
			default_relative.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			de_text.setText(getString(R.string.sc_address_no));
			onBtnEdit();
		}
	}

	private void onBtnAdd() {
		// A result code 1 carrying a non-null "data" DeliverBean makes onActivityResult reload the
		// list.
		skipForResult(AddressManagerActivity.class, 0);
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, View view,
			final int position, long id) {
		DialogUtil.confirmDialog(this, getString(R.string.sc_cart_clear),
				getString(R.string.basic_clear), getString(R.string.basic_cancel),
				new DialogUtil.ConfirmDialog() {

					@Override
					public void onOKClick(Bundle b) {
					}

					@Override
					public void onCancleClick() {
					}
				});
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyDeliverBean mdb = deliverList.get(position);
		// In edit mode a tap only toggles that row's selection.
		if ((Integer) (btn_right.getTag()) == 1) {
			mdb.bSelected = !mdb.bSelected;
			adapter.notifyDataSetChanged();
		} else if (currentId != -1) {// 如果是选择地址
			// In choose mode the tapped DeliverBean goes back under "data" with result 1, and the
			// screen closes.
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("data", mdb.deliverBean);
			i.putExtras(b);
			setResult(1, i);
			finish();
		} else {// 编辑地址
			editDeliver(position);
		}
	}

	/**
	 * Passes the row's names, its numeric province, city and area codes, and its id. The "" +
	 * concatenation turns each name into a String.
	 */
	private void editDeliver(int position) {
		Bundle bean = new Bundle();
		MyDeliverBean mdb = deliverList.get(position);
		bean.putString("tv_name", mdb.deliverBean.getName());
		bean.putString("tv_phone", mdb.deliverBean.getMobile());
		// "tv_address" carries the street, while the list row shows getAddress().
		bean.putString("tv_address", mdb.deliverBean.getStreet());
		bean.putString("tv_province", "" + mdb.deliverBean.getProvinceName());
		bean.putString("tv_city", "" + mdb.deliverBean.getCityName());
		bean.putString("tv_area", "" + mdb.deliverBean.getAreaName());
		// 传递城市编号
		bean.putInt("pID", mdb.deliverBean.getProvince());
		bean.putInt("cID", mdb.deliverBean.getCity());
		bean.putInt("aID", mdb.deliverBean.getArea());
		bean.putInt("id", mdb.deliverBean.getId());
		skipForResult(AddressManagerActivity.class, bean, 0);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled. A non-null DeliverBean triggers a full reload instead of
		// a local update of the list.
		if (resultCode == 1) {
			DeliverBean db = (DeliverBean) data.getExtras().getSerializable(
					"data");
			if (db != null) {
				reqeustDeliverList();
			}
		}
	}

	/**
	 * Caches a row's views in convertView's tag, so recycled rows skip findViewById; dataIndex
	 * records the position last bound.
	 */
	private class ViewHolder {
		private TextView tv_name;
		private TextView tv_phone;
		private TextView tv_address;
		private RelativeLayout rl_checkBox;
		private ImageView iv_check_flag;
		private int dataIndex;
	}

	/**
	 * Counts and binds rows from the enclosing activity's deliverList.
	 */
	public class AddressListAdapter extends BaseAdapter<AddressBean> {
		public AddressListAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return deliverList == null ? 0 : deliverList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_addresslist_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.addresslist_item_tv_name);
				viewHolder.tv_phone = (TextView) convertView
						.findViewById(R.id.addresslist_item_tv_phone);
				viewHolder.tv_address = (TextView) convertView
						.findViewById(R.id.addresslist_item_tv_address);
				viewHolder.rl_checkBox = (RelativeLayout) convertView
						.findViewById(R.id.rl_checkbox);
				viewHolder.iv_check_flag = (ImageView) convertView
						.findViewById(R.id.flagImageView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.dataIndex = position;
			mdb = deliverList.get(position);
			// The checkbox area shows only in edit mode, and the check image is set only while it
			// is shown.
			viewHolder.rl_checkBox
					.setVisibility(mdb.bShowCheckbox ? View.VISIBLE : View.GONE);
			if (mdb.bShowCheckbox) {
				if (mdb.bSelected) {
					viewHolder.iv_check_flag
							.setBackgroundResource(R.drawable.flag_checked);
				} else {
					viewHolder.iv_check_flag
							.setBackgroundResource(R.drawable.flag_uncheck);
				}
			}

			viewHolder.tv_name.setText(mdb.deliverBean.getName());
			viewHolder.tv_phone.setText(mdb.deliverBean.getMobile());
			viewHolder.tv_address.setText(mdb.deliverBean.getAddress());
			return convertView;
		}
	}
}
