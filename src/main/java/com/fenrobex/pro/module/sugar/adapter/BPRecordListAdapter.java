/*
 * Shows a list of readings, each with a systolic and a diastolic value in mmHg, a pulse and a
 * timestamp, in rows that reuse the medicine-drug row layout. dataList and inflater are inherited
 * from BaseAdapter; this subclass decides which rows are enabled and how each row is filled. Rows
 * whose layout type is TYPE_CATEGORY cannot be clicked, yet getView fills them with the same
 * reading fields as any other row.
 */
package com.fenrobex.pro.module.sugar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.bean.BloodBean;
import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;

public class BPRecordListAdapter extends BaseAdapter<BloodBean> {
	private Context context;

	public BPRecordListAdapter(Context context, ListView lv) {
		super(context, lv);
		this.context = context;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return super.areAllItemsEnabled();
	}

	/**
	 * Category rows return false so the ListView treats them as separators that cannot be
	 * selected; the size check only guards the lookup, so position must still be inside dataList.
	 */
	@Override
	public boolean isEnabled(int position) {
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
		// A row is inflated only when the ListView has none to recycle; the holder kept in the tag
		// spares later binds the findViewById lookups.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.layout_medicinedrug_adapter, parent, false);
			holder = new ValueHolder();
			holder.tv_left = (TextView) convertView.findViewById(R.id.text_medicinedrug_time);
			holder.tv_middle = (TextView) convertView.findViewById(R.id.text_medicinedrug_name);
			holder.tv_right = (TextView) convertView.findViewById(R.id.text_medicinedrug_number);
			holder.tv_downleft = (TextView) convertView.findViewById(R.id.text_medicinedrug_month);
			holder.high_text =  (TextView) convertView.findViewById(R.id.high_text);
			holder.low_text =  (TextView) convertView.findViewById(R.id.low_text);
			convertView.setTag(holder);
		} else {
			holder = (ValueHolder) convertView.getTag();
		}
		// Both labels are made visible on every bind, because a recycled row keeps whatever
		// visibility it had before.
		holder.high_text.setVisibility(View.VISIBLE);
		holder.low_text.setVisibility(View.VISIBLE);
		int high = StringUtil.StrTrimInt(dataList.get(position).getHigh());
		int low = StringUtil.StrTrimInt(dataList.get(position).getLow());
		int Pulse = StringUtil.StrTrimInt(dataList.get(position).getPluse());
		// The stored time is rewritten from the time_format_19 pattern to time_format_16.
		holder.tv_downleft.setText(TimeUtil.getInstance().changeDateFormat(dataList.get(position).getTime(), context.getString(R.string.time_format_19), context.getString(R.string.time_format_16)));
		// systolic: above 129 is high, below 90 is low
		if (high > 129) {
			// For example, a high of 135 takes default_titlebar, 85 takes deep_yellow and 120
			// stays dark gray; the diastolic value below uses the same three colors.
			holder.tv_left.setTextColor(context.getResources().getColor(R.color.default_titlebar));
		} else if (high < 90) {
			holder.tv_left.setTextColor(context.getResources().getColor(R.color.deep_yellow));
		} else {
			holder.tv_left.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
		}
		holder.tv_left.setText(high + "mmHg");
		// diastolic: above 84 is high, below 60 is low
		if (low > 84) {
			holder.tv_middle.setTextColor(context.getResources().getColor(R.color.default_titlebar));
		} else if (low < 60) {
			holder.tv_middle.setTextColor(context.getResources().getColor(R.color.deep_yellow));
		} else {
			holder.tv_middle.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
		}
		holder.tv_middle.setText(low + "mmHg");
		// The pulse text is the ecg_bpm1 label followed directly by the number, with no separator.
		holder.tv_right.setText(context.getString(R.string.ecg_bpm1) + Pulse);
		return convertView;
	}

	private class ValueHolder {
		private TextView tv_left, tv_middle, tv_right, tv_downleft, high_text, low_text;
	}
}
