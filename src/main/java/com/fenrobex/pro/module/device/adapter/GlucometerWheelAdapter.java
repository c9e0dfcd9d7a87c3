/*
 * Supplies a wheel view with one text entry per glucose meter bean, taken from each bean's
 * getCname value in list order.
 */
package com.fenrobex.pro.module.device.adapter;

import android.content.Context;

import com.fenrobex.pro.common.view.wheelview.AbstractWheelTextAdapter;
import com.fenrobex.pro.module.device.bean.MioGlucoseMeterBean;

import java.util.List;

public class GlucometerWheelAdapter extends AbstractWheelTextAdapter {

	/**
	 * Held by reference, so later changes to the caller's list show up in the wheel.
	 */
	private List<MioGlucoseMeterBean> items;

	public GlucometerWheelAdapter(Context context, List<MioGlucoseMeterBean> items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indices outside 0 to size-1 give null instead of throwing.
		if (index >= 0 && index < items.size())
			return items.get(index).getCname();
		return null;
	}
}
