/*
 * Feeds a wheel view the getCname text of each glucose meter bean, with the entry count taken from
 * the list size.
 */
package com.fenrobex.pro.module.device.adapter;

import android.content.Context;

import com.fenrobex.pro.common.view.wheelview.AbstractWheelTextAdapter;
import com.fenrobex.pro.module.device.bean.MioGlucoseMeterBean;

import java.util.List;

public class GlucometerWheelAdapter2 extends AbstractWheelTextAdapter {

	/**
	 * The list passed to the constructor, not a copy.
	 */
	private List<MioGlucoseMeterBean> items;

	public GlucometerWheelAdapter2(Context context, List<MioGlucoseMeterBean> glucosermeterlist) {
		super(context);
		this.items = glucosermeterlist;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		// An out-of-range index returns null rather than raising an exception.
		if (index >= 0 && index < items.size())
			return items.get(index).getCname();
		return null;
	}
}
