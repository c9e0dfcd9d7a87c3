/*
 * Lists coupons for a ListView, optionally with a check box on each row for choosing several.
 * setData(list, chosen) rebuilds two position-keyed selection stores by matching ids against
 * coupons already chosen. The screen then edits those same stores through the getters when a row
 * is tapped, and getView reads isSelected to draw each box. Both stores are keyed by row position,
 * so they only hold for the list last passed to setData.
 */
package com.fenrobex.pro.module.shop.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.shop.bean.VoucherBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的优惠券列表. In choose mode ("coupon" true) each row has a check box; the screen toggles it and
 * records the state by position in getIsSelected() and the chosen coupons in
 * getSelectedItemSparseArray().
 */
public class CouponListAdapter extends BaseAdapter<VoucherBean> {

	/**
	 * Fixed at construction; false hides every check box.
	 */
	private boolean chooseMode;
	private HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private SparseArray<VoucherBean> selectedItems = new SparseArray<VoucherBean>();

	public CouponListAdapter(Context context, boolean chooseMode) {
		super(context);
		this.chooseMode = chooseMode;
	}

	/**
	 * Shows the coupons, with those already chosen on the previous screen (matched by id) checked.
	 */
	public void setData(List<VoucherBean> data, ArrayList<VoucherBean> chosedList) {
		// Both stores are cleared first so rows from an earlier list never stay checked; with null
		// data they end up empty.
		isSelected.clear();
		selectedItems.clear();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				boolean chosen = false;
				if (chosedList != null) {
					for (VoucherBean c : chosedList) {
						// Coupons are matched by id, not identity, because the chosen ones come
						// from another screen. Example: chosen ids {5, 9} against data ids [3, 5,
						// 7] gives isSelected {0:false, 1:true, 2:false} and selectedItems {1:
						// coupon 5}. Null entries in chosedList are skipped.
						if (c != null && c.getId() == data.get(i).getId()) {
							chosen = true;
							break;
						}
					}
				}
				// Every row gets an entry, false included, so lookups for rows in range never
				// return null.
				isSelected.put(i, chosen);
				if (chosen) {
					selectedItems.put(i, data.get(i));
				}
			}
		}
		// Hands the list to the base adapter only after both stores are built.
		setData(data);
	}

	/**
	 * Returns the live map, not a copy; the screen writes its toggles into it.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public SparseArray<VoucherBean> getSelectedItemSparseArray() {
		return selectedItems;
	}

	/**
	 * The chosen coupons in list order.
	 */
	public ArrayList<VoucherBean> getSelectedItemList() {
		// SparseArray keeps its keys in ascending order, so walking valueAt by index yields the
		// coupons in row order.
		ArrayList<VoucherBean> list = new ArrayList<VoucherBean>();
		for (int i = 0; i < selectedItems.size(); i++) {
			list.add(selectedItems.valueAt(i));
		}
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_coupon_list, null);
			holder.tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
			holder.tv_coupon_money = (TextView) convertView.findViewById(R.id.tv_coupon_money);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_coupon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VoucherBean bean = dataList.get(position);
		holder.tv_coupon_name.setText(StringUtil.StrTrim(bean.getName()));
		holder.tv_coupon_money.setText("¥" + bean.getMoney());
		// Applied on every bind, since a recycled row keeps the visibility it had before.
		holder.cb.setVisibility(chooseMode ? View.VISIBLE : View.GONE);
		// The screen toggles the box from the row click, so the box itself takes no touches.
		holder.cb.setClickable(false);
		holder.cb.setFocusable(false);
		// A row missing from the map shows unchecked; the null check avoids unboxing null.
		Boolean checked = isSelected.get(position);
		holder.cb.setChecked(checked != null && checked);
		return convertView;
	}

	public class ViewHolder {
		public CheckBox cb;
		TextView tv_coupon_name, tv_coupon_money;
	}
}
