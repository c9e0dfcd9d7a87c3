/*
 * Wheel text adapter over a list of DistrictBean entries. It reports the list's size as the item
 * count and each entry's name as its text, and treats a null list as empty.
 */
package com.fenrobex.pro.module.pub.adapter;

import android.content.Context;

import com.fenrobex.pro.common.bean.DistrictBean;
import com.fenrobex.pro.common.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Wheel adapter over provinces, cities or districts; shows each entry's name.
 */
public class DistrictWheelAdapter extends AbstractWheelTextAdapter {

	/**
	 * Held by reference, so changes to the caller's list show on the next count or text request.
	 */
	private List<DistrictBean> items;

	public DistrictWheelAdapter(Context context, List<DistrictBean> items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		// A null list or an index past either end gives null instead of an exception.
		if (items != null && index >= 0 && index < items.size())
			return items.get(index).getName();
		return null;
	}
}
