/*
 * Binds records that each hold one value and a time, and marks out-of-range values with a color
 * and an up or down icon. The value is converted with StringUtil.StrTrimFloat to choose the range,
 * and the time is rewritten from time_format_19 to time_format_16. Category rows are disabled but
 * are bound the same way.
 */
package com.fenrobex.pro.module.sugar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.bean.ProteinBean;
import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;

public class Hba1cListAdapter extends BaseAdapter<ProteinBean> {
	private Context context;

	public Hba1cListAdapter(Context context, ListView lv) {
		super(context, lv);
		this.context = context;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return super.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		// TYPE_CATEGORY rows return false so they cannot be clicked; position must lie inside
		// dataList.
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
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.layout_tanghua_adapter, parent, false);
			holder = new ValueHolder();
			holder.tv_left = (TextView) convertView.findViewById(R.id.text_tanghua_number);
			holder.tv_right = (TextView) convertView.findViewById(R.id.text_tanghua_time);
			holder.image_tanghua=(ImageView) convertView.findViewById(R.id.image_tanghua);
			convertView.setTag(holder);
		} else {
			holder = (ValueHolder) convertView.getTag();
		}
		// Below 4.0 is low, above 6.0 is high, and 4.0 through 6.0 inclusive is normal; for
		// example, 3.8 shows sugar_low in deep_yellow and 6.5 shows sugar_high in
		// default_titlebar.
		Float fTemp=StringUtil.StrTrimFloat(dataList.get(position).getValue());
		if (fTemp < 4.0F) {
			holder.tv_left.setTextColor(context.getResources().getColor(R.color.deep_yellow));
			holder.image_tanghua.setVisibility(View.VISIBLE);
			holder.image_tanghua.setBackgroundResource(R.drawable.sugar_low);
		} else if (fTemp > 6.0F) {
			holder.tv_left.setTextColor(context.getResources().getColor(R.color.default_titlebar));
			holder.image_tanghua.setVisibility(View.VISIBLE);
			holder.image_tanghua.setBackgroundResource(R.drawable.sugar_high);
		}  else {
			// INVISIBLE, unlike GONE, keeps the space the icon takes in the layout.
			holder.image_tanghua.setVisibility(View.INVISIBLE);
			holder.tv_left.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
		}
		
		holder.tv_left.setText(String.format("%.1f%%", dataList.get(position).getValue()));
		// Color, size and visibility of both texts are reset on every bind, so a recycled row
		// looks the same whatever it held before; setTextSize(12) is in scaled-pixel units.
		holder.tv_right.setTextColor(context.getResources().getColor(R.color.color_text_gray_light));
		holder.tv_right.setTextSize(12);
		holder.tv_right.setText(TimeUtil.getInstance().changeDateFormat(StringUtil.StrTrim(dataList.get(position).getTime()), context.getString(R.string.time_format_19), 
				context.getString(R.string.time_format_16)));
		holder.tv_left.setVisibility(View.VISIBLE);
		holder.tv_right.setVisibility(View.VISIBLE);
		return convertView;
	}

	private class ValueHolder {
		private TextView tv_left, tv_right;
		private ImageView image_tanghua;
	}
}
