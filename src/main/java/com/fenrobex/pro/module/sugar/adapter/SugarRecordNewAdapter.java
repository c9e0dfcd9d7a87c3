/*
 * Renders a flat list of blood sugar readings, one row per SugarValueBean, reusing rows through a
 * ValueHolder kept in the view tag. Each row shows the reading in mmol/L, a label chosen by the
 * reading's type, and the reading time reformatted between two resource patterns. The value is
 * compared with a pair of bounds from SugarUtil picked by the parity of the type, which sets the
 * text colour and arrow image, and the source type toggles an extra icon.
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
import com.fenrobex.pro.common.bean.SugarValueBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.module.sugar.utils.SugarUtil;

public class SugarRecordNewAdapter extends BaseAdapter<SugarValueBean> {

	private Context context;
	/**
	 * Indexed by the parsed record type, so a type outside the sugar_user_type array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] sugarType;

	public SugarRecordNewAdapter(Context context, ListView listView) {
		super(context, listView);
		this.context = context;
		sugarType = context.getResources().getStringArray(R.array.sugar_user_type);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ValueHolder holder;
		// Views are looked up once per new row; recycled rows reuse the holder from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_list_sugar, parent, false);
			holder = new ValueHolder();

			holder.image_list_left = (ImageView) convertView.findViewById(R.id.image_list_left);
			holder.iamge_list_miyou = (ImageView) convertView.findViewById(R.id.iamge_listmiddle_left_miyou);
			holder.text_list_left = (TextView) convertView.findViewById(R.id.text_list_left);
			holder.text_list_middle = (TextView) convertView.findViewById(R.id.text_list_middle);
			holder.text_list_right = (TextView) convertView.findViewById(R.id.text_list_right);

			convertView.setTag(holder);
		} else {
			holder = (ValueHolder) convertView.getTag();
		}

		String sourceData = StringUtil.StrTrim(dataList.get(position).getTime());
		int sourcetype = StringUtil.StrTrimInt(dataList.get(position).getSourceType());
		int type = StringUtil.StrTrimInt(dataList.get(position).getType());
		float value = StringUtil.StrTrimFloat(dataList.get(position).getValue());
		int sugarValueType = StringUtil.StrTrimInt(dataList.get(position).getSugarvalueType());

		holder.text_list_right.setText(TimeUtil.getInstance().changeDateFormat(sourceData, context.getString(R.string.time_format_19), context.getString(R.string.time_format_16)));
		holder.text_list_middle.setText(sugarType[type]);
		holder.text_list_left.setText(value + "mmol/L");
		float[] bounds = SugarUtil.getSugarBound();
		float yellow_min = 0.0f;
		float yellow_max = 0.0f;

		// Even types use bounds[0] and bounds[1], odd types bounds[2] and bounds[3]; e.g. type 3
		// takes the second pair.
		if (type % 2 == 0) {
			yellow_min = bounds[0];
			yellow_max = bounds[1];
		} else {
			yellow_min = bounds[2];
			yellow_max = bounds[3];
		}

		// The first bound of the pair is checked first: a value above it gets the high colour and
		// image, otherwise a value below the second gets the low ones, otherwise neutral gray with
		// the image hidden; with bounds 7.0 and 3.9, 8.2 is high, 3.1 low and 5.5 neutral.
		if (value > yellow_min) {
			holder.text_list_left.setTextColor(context.getResources().getColor(R.color.color_sugar_standard_high));
			holder.image_list_left.setBackgroundResource(R.drawable.sugar_high);
			holder.image_list_left.setVisibility(View.VISIBLE);
		} else if (value < yellow_max) {
			holder.text_list_left.setTextColor(context.getResources().getColor(R.color.color_sugar_standard_hlow));
			holder.image_list_left.setBackgroundResource(R.drawable.sugar_low);
			holder.image_list_left.setVisibility(View.VISIBLE);
		} else {
			holder.text_list_left.setTextColor(context.getResources().getColor(R.color.color_text_gray_dark));
			holder.image_list_left.setVisibility(View.INVISIBLE);
		}

		// Source type 1 shows the extra icon; INVISIBLE rather than GONE keeps its space, so rows
		// line up for every source.
		if (sourcetype == 1) {
			holder.iamge_list_miyou.setVisibility(View.VISIBLE);
		} else {
			holder.iamge_list_miyou.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private class ValueHolder {
		private TextView text_list_left;
		private TextView text_list_middle;
		private TextView text_list_right;
		private ImageView image_list_left;
		private ImageView iamge_list_miyou;
	}
}
