/*
 * Shows a list of Measure entries as single text rows, one name each. It extends the platform
 * BaseAdapter directly and keeps its own inflater and the list passed in.
 */
package com.fenrobex.pro.module.knowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrobex.pro.R;

import java.util.List;

/**
 * 监测资料listView条目的适配器
 *
 */
public class MeasureAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The list is held by reference, so caller changes appear after notifyDataSetChanged. A null
	 * list makes getCount throw.
	 */
	private List<Measure> list;
	
	public MeasureAdapter(Context context,
			List<Measure> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids change on inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_measure_item, parent, false);
			holder.tv = (TextView) convertView.findViewById(R.id.layout_measure_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(list.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv;
	}
	
}
