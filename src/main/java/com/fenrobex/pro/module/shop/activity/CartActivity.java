/*
 * Shows the current user's shopping cart from the local shopcart table and lets the user change
 * quantities, remove items, clear the cart or go on to order submission. initData reads all rows
 * for the user, newest first, into productList, and CartAdapter renders that list directly. Each
 * change therefore edits the database first, then productList, then calls notifyDataSetChanged.
 * Successful removals and clears also set the shared cart-changed flag in ShopUtil. Checkout
 * copies the items whose count is positive or unset, stores this activity in
 * DataModule.activityMap under OrderSubmitActivity's class name, and opens that screen with the
 * list.
 */
package com.fenrobex.pro.module.shop.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.activity.BaseActivity;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.data.MyDBUtil;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.util.DialogUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.module.shop.bean.ProductBean;
import com.fenrobex.pro.module.shop.util.ShopUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 购物车
 * 
 */
public class CartActivity extends BaseActivity {
	/**
	 * Single source of data for the adapter: getCount and getView read this list, so it must be
	 * changed before the adapter is notified.
	 */
	ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
	private ListView listView;
	private LinearLayout shop_car_linear;
	private TextView tv_norecord;
	CartAdapter adapter = null;
	private Button btn_buy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_cart);

		initTitle();
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断购物车物品是否为空
		if (productList.size() < 1) {
			shop_car_linear.setVisibility(View.GONE);
		} else {
			shop_car_linear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void initTitle() {
		setTitle(getString(R.string.sc_shopcar));
		setTitleLeft();
		setTitleRight(getString(R.string.basic_clear));
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listView);
		shop_car_linear = (LinearLayout) findViewById(R.id.shop_car_linear);
		tv_norecord = (TextView) findViewById(R.id.tv_norecord);
		tv_norecord.setText(getString(R.string.sc_cart_isnull));
		// Starts hidden, and as the ListView's empty view it is shown by the list itself whenever
		// the adapter reports no rows.
		tv_norecord.setVisibility(View.INVISIBLE);
		listView.setEmptyView(tv_norecord);
		btn_buy = (Button) findViewById(R.id.btn_buy);

	}

	@Override
	public void initData() {
		// A fixed locale keeps the %d formatting of the user id independent of the device's
		// default locale.
		String sql = String.format(Locale.CHINESE,
				"select * from shopcart where uid=%d order by createtime desc",
				GlobalConfig.getDoctorId());
		Cursor c = MyDBUtil.getInstance().querySQL(sql);

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					int pID = c.getInt(c.getColumnIndex("id"));
					String pName = c.getString(c.getColumnIndex("name"));
					String pImage_url = c.getString(c.getColumnIndex("image"));
					int pNum = c.getInt(c.getColumnIndex("num"));
					int pPoint = c.getInt(c.getColumnIndex("usePoints"));
					// The discount column is the unit price that each row shows as ￥ with two
					// decimals.
					float pPrice = c.getFloat(c.getColumnIndex("discount"));

					ProductBean p = new ProductBean();
					p.setId(pID);
					p.setImage(pImage_url);
					p.setUsePoints(pPoint);
					p.setName(pName);
					p.setDiscount(pPrice);
					p.setCount(pNum);

					productList.add(p);
				} while (c.moveToNext());
			}

			// Closed once every row has been copied into a ProductBean, because nothing reads the
			// cursor after this.
			c.close();
		}

		adapter = new CartAdapter(this);
		listView.setAdapter(adapter);
		if (productList.size() == 0) {
			tv_norecord.setText(getString(R.string.sc_cart_isnull));
			tv_norecord.setVisibility(View.VISIBLE);
			tv_norecord.setTag(0);
		}
	}

	@Override
	public void setListener() {
		btn_buy.setOnClickListener(this);
	}

	public class CartAdapter extends BaseAdapter<ProductBean> {

		public CartAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// Counts the activity's productList directly, so removals from that list show up on
			// the next notifyDataSetChanged.
			return productList.size();
		}

		private class ValueHolder {
			private ImageView img_url;
			private TextView tv_price, tv_name;
			private ImageButton ibtn_add_num, ibtn_subtract_num;
			private EditText et_num;
			/**
			 * Position the row's view is currently bound to, refreshed on every getView call.
			 */
			private int dataIndex;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Rows are not enabled as list items, so each row responds only through its own long-click
		 * listener and its plus and minus buttons.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ValueHolder holder;

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.layout_cart_item,
						parent, false);
				holder = new ValueHolder();
				holder.img_url = (ImageView) convertView
						.findViewById(R.id.img_url);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.ibtn_subtract_num = (ImageButton) convertView
						.findViewById(R.id.ibtn_subtract_num);
				holder.ibtn_add_num = (ImageButton) convertView
						.findViewById(R.id.ibtn_add_num);
				holder.et_num = (EditText) convertView
						.findViewById(R.id.et_num);
				// Disabled so that the quantity can change only through the buttons, which parse
				// this text as an integer.
				holder.et_num.setEnabled(false);
				convertView.setTag(holder);

				// 长按弹出删除对话框
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ValueHolder h = (ValueHolder) v.getTag();
						doDeletePromptWithDataIndex(h.dataIndex);
						return false;
					}
				});
			} else {
				holder = (ValueHolder) convertView.getTag();
			}

			holder.dataIndex = position;

			// Cleared before loading so that a recycled row does not keep showing the previous
			// product's picture.
			holder.img_url.setImageDrawable(null);
			final ProductBean pb = productList.get(position);
			ImageLoaderUtil.display(pb.getImage(),
					holder.img_url, R.drawable.shop_list_default_pic);
			holder.et_num.setText("1");

			holder.tv_name.setText(String.valueOf(pb.getName()));
			holder.tv_price.setText(String.format("￥%.2f", pb.getDiscount()));
			holder.et_num.setText(String.valueOf(pb.getCount()));

			final EditText et = holder.et_num;

			// Listeners are replaced on every bind and capture this row's product and quantity
			// field. The database is updated by a delta of +1 first, and the field and bean change
			// only on success, so 3 becomes 4.
			holder.ibtn_add_num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int num = Integer.parseInt(et.getText().toString()) + 1;

					// 数量变化统一写入数据库
					int n = pb.getId();
					if (MyDBUtil.getInstance().addCartProductNum(n, 1)) {
						et.setText(num + "");
						pb.setCount(num);
					} else {
						ToastUtil.showToast(getString(R.string.basic_operation_failed));
					}
				}
			});

			// 数量减一，不足时弹出删除对话框
			holder.ibtn_subtract_num
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Above 1 the count drops by one through the same delta write (2
							// becomes 1). At 1 it never goes to 0 and instead asks whether to
							// remove the product by id.
							int num = Integer.parseInt(et.getText().toString());
							if (num > 1) {
								num = num - 1;
								int n = pb.getId();
								if (MyDBUtil.getInstance().addCartProductNum(n,
										-1)) {
									et.setText(num + "");
									pb.setCount(num);
								} else {
									ToastUtil.showToast(getString(R.string.basic_operation_failed));
									return;
								}

							} else if (num <= 1) {
								DialogUtil.confirmDialog(CartActivity.this,
										getString(R.string.sc_cart_delete),
										getString(R.string.basic_delete),
										getString(R.string.basic_keep),
										new DialogUtil.ConfirmDialog() {
											@Override
											public void onOKClick(Bundle data) {
												doProductRemoveFromCart(pb
														.getId());
											}
											@Override
											public void onCancleClick() {
											}
										})
										.show();
								return;
							}
						}
					});

			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 购物车中清空按钮
		case R.id.btn_right:
			doEmptyCartPrompt();
			break;
		// 购物车中提交按钮
		case R.id.btn_buy:
			onBtnSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除指定的商品
	 * 
	 * @param dataIndex
	 */
	private void doDeletePromptWithDataIndex(final int dataIndex) {
		DialogUtil.confirmDialog(this,
				getString(R.string.sc_cart_delete),
				getString(R.string.basic_delete),
				getString(R.string.basic_cancel), new DialogUtil.ConfirmDialog() {
					@Override
					public void onOKClick(Bundle data) {
						ProductBean pb = productList.get(dataIndex);
						doProductRemoveFromCart(pb.getId());
					}
					@Override
					public void onCancleClick() {
					}
				}).show();
	}

	/**
	 * 清空购物车提示
	 */
	private void doEmptyCartPrompt() {
		// With an empty list only a toast is shown, and no dialog or database call is made.
		if (productList.size() == 0) {
			ToastUtil.showToast(getString(R.string.sc_cart_isempty));
			return;
		}
		DialogUtil.confirmDialog(this,
				getString(R.string.sc_cart_clear),
				getString(R.string.basic_clear),
				getString(R.string.basic_cancel), new DialogUtil.ConfirmDialog() {
					@Override
					public void onOKClick(Bundle data) {
						// The in-memory list is cleared only after the database reports success,
						// which keeps the two in step.
						if (MyDBUtil.getInstance().emptyCart()) {
							productList.clear();
							adapter.notifyDataSetChanged();
							ToastUtil.showToast(getString(R.string.sc_cart_clear_success));
							ShopUtil.setCartChanged(true);
						} else {
							ToastUtil.showToast(getString(R.string.sc_cart_clear_failed));
						}
					}
					@Override
					public void onCancleClick() {
					}
				}).show();
	}

	/**
	 * 删除购物车中的指定商品
	 * 
	 * @param productId
	 */
	@SuppressWarnings("unchecked")
	private void doProductRemoveFromCart(int productId) {

		// Deletes from the database first, and only on success removes the first product with this
		// id from productList and refreshes the list.
		if (MyDBUtil.getInstance().removeFromCart(productId)) {
			// 从列表中移除该商品
			for (int i = 0; i < productList.size(); i++) {
				ProductBean product = productList.get(i);
				if (productId == product.getId()) {
					productList.remove(i);
					break;
				}

			}
			adapter.notifyDataSetChanged();

			ToastUtil.showToast(getString(R.string.basic_delete_success) );
			ShopUtil.setCartChanged(true);
		} else {
			ToastUtil.showToast(getString(R.string.basic_delete_failed) );
		}
	}

	/**
	 * 点击按钮触发事件
	 */
	@SuppressWarnings("unchecked")
	private void onBtnSubmit() {

		// Works on a copy, so dropping items here leaves the displayed cart unchanged.
		List<ProductBean> normal = new ArrayList<ProductBean>();
		normal.addAll(productList);

		// Walks backwards so that remove(i) does not shift items not yet visited. For example,
		// counts [2, 0, 1] are checked at indexes 2, 1 and 0 and leave [2, 1]. A null count is
		// kept.
		for (int i = normal.size() - 1; i >= 0; i--) {
			ProductBean p = normal.get(i);

			if (p.getCount() != null && p.getCount() <= 0) {
				normal.remove(i);
			}
		}

		if (normal.size() < 1) {
			ToastUtil.showToast(getString(R.string.sc_cart_isempty));
			return;
		}
		// The shared map is created on first use, before this activity is stored under
		// OrderSubmitActivity's class name.
		if (DataModule.getInstance().activityMap == null) {
			DataModule.getInstance().activityMap = new HashMap<>();
		}
		DataModule.getInstance()
				.activityMap
				.put(OrderSubmitActivity.class.getName(), this);

		Bundle data = new Bundle();
		// normal was created as an ArrayList, so the cast succeeds and the list is passed as a
		// Serializable extra.
		data.putSerializable("productList", (ArrayList<ProductBean>) normal);
		data.putInt("iscar", 1);// 1: 传递过来的是车里的物品
		skip(OrderSubmitActivity.class, data, false);
	}
}
