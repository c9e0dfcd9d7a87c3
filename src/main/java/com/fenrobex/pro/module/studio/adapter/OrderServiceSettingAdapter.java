/*
 * Edits a weekly schedule of seven rows, Monday first, where each item is a boolean array with a
 * morning flag at index 0 and an afternoon flag at index 1. A row shows its morning or afternoon
 * marker only when the matching flag is true. Tapping the morning or afternoon area flips that
 * flag directly in dataList and redraws the list. getBookTime turns the flags into a
 * comma-separated string for the caller. The constructor also records the current half of the day
 * and a Monday-based weekday index from the device calendar.
 */
package com.fenrobex.pro.module.studio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;

import java.util.Calendar;

public class OrderServiceSettingAdapter extends BaseAdapter<boolean[]>{
	
	private int apm;//上午或者下午
	/**
	 * Monday-based weekday index, from 0 for Monday to 6 for Sunday, filled by initData.
	 */
	private int weekDay;
	
	public OrderServiceSettingAdapter(Context context) {
		super(context);
		initData();
	} 
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_order_service_setting_item, parent, false);
			holder = new ViewHolder();
			
			holder.tv_week_title = (TextView) convertView.findViewById(R.id.tv_week_title);
			holder.ll_morning = (LinearLayout) convertView.findViewById(R.id.ll_morning);
			holder.tv_week_morning = (TextView) convertView.findViewById(R.id.tv_week_morning);
			holder.ll_afternoon = (LinearLayout) convertView.findViewById(R.id.ll_afternoon);
			holder.tv_week_afternoon = (TextView) convertView.findViewById(R.id.tv_week_afternoon);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Titles cover positions 0 to 6, Monday first, the same order whose one-based numbers
		// getBookTime writes.
		if(position == 0){
			holder.tv_week_title.setText(context.getString(R.string.monday));
		}else if(position == 1){
			holder.tv_week_title.setText(context.getString(R.string.tuesday));
		}else if(position == 2){
			holder.tv_week_title.setText(context.getString(R.string.wednesday));
		}else if(position == 3){
			holder.tv_week_title.setText(context.getString(R.string.thursday));
		}else if(position == 4){
			holder.tv_week_title.setText(context.getString(R.string.friday));
		}else if(position == 5){
			holder.tv_week_title.setText(context.getString(R.string.saturday));
		}else if(position == 6){
			holder.tv_week_title.setText(context.getString(R.string.sunday));
		}
		
		// Each array must hold at least two entries, since indexes 0 and 1 are read here and in
		// the listeners.
		if(dataList.get(position)[0]){
			holder.tv_week_morning.setVisibility(View.VISIBLE);
		}else{
			holder.tv_week_morning.setVisibility(View.GONE);
		}
		
		if(dataList.get(position)[1]){
			holder.tv_week_afternoon.setVisibility(View.VISIBLE);
		}else{ 
			holder.tv_week_afternoon.setVisibility(View.GONE);
		}
		
		// The listener is replaced on every bind, so the captured position is always the row
		// currently shown.
		holder.ll_morning.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The flag is changed inside the shared list element itself, so getBookTime later
				// reads the new state without any copy.
				if(dataList.get(position)[0]){
					dataList.get(position)[0] = false;
				}else{
					dataList.get(position)[0] = true;
				}
				notifyDataSetChanged();
			}
		});
		
		holder.ll_afternoon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dataList.get(position)[1]){
					dataList.get(position)[1] = false;
				}else{
					dataList.get(position)[1] = true;
				}
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	} 
	
	/**
	 * Days are numbered from one with an AM or PM suffix, and each entry ends with a comma. For
	 * example, Monday morning and Wednesday afternoon give "1-AM,3-PM,", and no flags at all give
	 * an empty string.
	 */
	public String getBookTime(){
		StringBuffer sb = new StringBuffer("");
		boolean[] times;
		for(int i=0; i<dataList.size(); i++){
			times = dataList.get(i);
			if(times[0]){
				sb.append(i + 1); 
				sb.append("-AM");
				sb.append(",");
			}
			if(times[1]){
				sb.append(i + 1); 
				sb.append("-PM");
				sb.append(",");
			}
		}
		return sb.toString();
	}

	private void initData() {
		Calendar calendar = Calendar.getInstance();
		apm = calendar.get(Calendar.AM_PM);
		// map Calendar's Sunday-first day of week to a Monday-first index
		int wd = calendar.get(Calendar.DAY_OF_WEEK);
		// For example, Wednesday gives DAY_OF_WEEK 4 and is stored as 2, and Sunday gives 1 and is
		// stored as 6.
		switch (wd) {
		case 1:
			weekDay = 6;
			break;

		case 2:
			weekDay = 0;
			break;

		case 3:
			weekDay = 1;
			break;

		case 4:
			weekDay = 2;
			break;

		case 5:
			weekDay = 3;
			break;

		case 6:
			weekDay = 4;
			break;

		case 7:
			weekDay = 5;
			break;
		}
	}

	private class ViewHolder {
		private TextView tv_week_title;
		private TextView tv_week_morning;
		private TextView tv_week_afternoon;
		private LinearLayout ll_morning;
		private LinearLayout ll_afternoon;
	}
}
