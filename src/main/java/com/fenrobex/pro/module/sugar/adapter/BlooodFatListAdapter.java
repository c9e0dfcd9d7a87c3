/*
 * Fills list rows with four blood-fat values and a timestamp, and colors each value by its own
 * pair of limits. Each value is read from the record, converted to a float with
 * StringUtil.StrTrimFloat, checked against its limits, then written with an mmol/L suffix.
 * Category rows are disabled as headers but are still bound like any record.
 */
package com.fenrobex.pro.module.sugar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.bean.BloodFatBean;
import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;

public class BlooodFatListAdapter extends BaseAdapter<BloodFatBean> {
	private Context context;

	public BlooodFatListAdapter(Context context, ListView lv) {
		super(context, lv);
		this.context = context;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return super.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for TYPE_CATEGORY rows keeps them from being clicked or selected;
		// position is assumed to lie within dataList.
		if (null != dataList && dataList.size() > 0) {
			if (RecordLayoutType.TYPE_CATEGORY == dataList.get(position).getLayoutType()) {
				return false;
			}
		}
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ValueHolder holder = null;
		// Only fresh rows are inflated and have their views looked up; recycled rows reuse the
		// holder kept in the tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.layout_record_item_booldfat, parent, false);
			holder = new ValueHolder();
			holder.record_item_nodelete_tv_middle11 = (TextView) convertView.findViewById(R.id.record_item_nodelete_tv_middle11);
			holder.record_item_nodelete_tv_middle22 = (TextView) convertView.findViewById(R.id.record_item_nodelete_tv_middle22);
			holder.record_item_nodelete_tv_right11 = (TextView) convertView.findViewById(R.id.record_item_nodelete_tv_right11);
			holder.record_item_nodelete_tv_right22 = (TextView) convertView.findViewById(R.id.record_item_nodelete_tv_right22);
			holder.bloodfat_text_time = (TextView) convertView.findViewById(R.id.bloodfat_text_time);
			convertView.setTag(holder);
		} else {
			holder = (ValueHolder) convertView.getTag();
		}

		// Each value is paired with one text view: getValue with middle11, getCholesterol with
		// middle22, getHdl with right11 and getLdl with right22.
		float fValue1,fValue2,fValue3,fValue4;
		fValue1 = StringUtil.StrTrimFloat(dataList.get(position).getValue());
		fValue2 = StringUtil.StrTrimFloat(dataList.get(position).getCholesterol());
		fValue3 = StringUtil.StrTrimFloat(dataList.get(position).getHdl());
		fValue4 = StringUtil.StrTrimFloat(dataList.get(position).getLdl());
		// For example, a getValue of 2.0 is above 1.7 and takes default_titlebar, 0.1 is below 0.2
		// and takes deep_yellow, and 1.0 falls through to dark gray; every branch sets a color, so
		// a recycled row never keeps an old one.
		if (fValue1 > 1.7) {
			holder.record_item_nodelete_tv_middle11.setTextColor(context.getResources().getColor(R.color.default_titlebar));
		} else if (fValue1 < 0.2) {
			holder.record_item_nodelete_tv_middle11.setTextColor(context.getResources().getColor(R.color.deep_yellow));
		}  else {
			holder.record_item_nodelete_tv_middle11.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
		}

		// The limits here are 2.33 and 5.2, so a cholesterol of 6.0 shows in the high color.
		if (fValue2 > 5.2) {
			holder.record_item_nodelete_tv_middle22.setTextColor(context.getResources().getColor(R.color.default_titlebar));
		} else if (fValue2 < 2.33) {
			holder.record_item_nodelete_tv_middle22.setTextColor(context.getResources().getColor(R.color.deep_yellow));
		}  else {
			holder.record_item_nodelete_tv_middle22.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
		}

		// The limits are 1.04 and 1.56; a value of 1.2 sits between them and stays dark gray.
		if (fValue3 > 1.56) {
			holder.record_item_nodelete_tv_right11.setTextColor(context.getResources().getColor(R.color.default_titlebar));
		} else if (fValue3 < 1.04) {
			holder.record_item_nodelete_tv_right11.setTextColor(context.getResources().getColor(R.color.deep_yellow));
		}  else {
			holder.record_item_nodelete_tv_right11.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
		}

		// The limits are 2.07 and 3.12; a value of 3.5 takes the high color.
		if (fValue4 > 3.12) {
			holder.record_item_nodelete_tv_right22.setTextColor(context.getResources().getColor(R.color.default_titlebar));
		} else if (fValue4 < 2.07) {
			holder.record_item_nodelete_tv_right22.setTextColor(context.getResources().getColor(R.color.deep_yellow));
		}  else {
			holder.record_item_nodelete_tv_right22.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
		}

		// The number comes from float-to-string conversion, so 2 shows as 2.0mmol/L and 1.5 as
		// 1.5mmol/L.
		holder.record_item_nodelete_tv_middle11.setText(fValue1 + "mmol/L");
		holder.record_item_nodelete_tv_middle22.setText(fValue2 + "mmol/L");
		holder.record_item_nodelete_tv_right11.setText(fValue3 + "mmol/L");
		holder.record_item_nodelete_tv_right22.setText(fValue4 + "mmol/L");
		// The record time is rewritten from the time_format_19 pattern to time_format_16.
		holder.bloodfat_text_time.setText(TimeUtil.getInstance().changeDateFormat(dataList.get(position).getTime(), context.getString(R.string.time_format_19), context.getString(R.string.time_format_16)));

		return convertView;
	}

	private class ValueHolder {
		private TextView record_item_nodelete_tv_middle11,record_item_nodelete_tv_middle22,record_item_nodelete_tv_right11,record_item_nodelete_tv_right22,bloodfat_text_time;
	}
}
