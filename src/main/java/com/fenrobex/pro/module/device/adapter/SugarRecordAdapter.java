/*
 * Renders blood glucose records as a list that mixes date header rows and value rows, picking the
 * layout from each bean's layout type. Value rows show the formatted time, a label from the sugar
 * type array, and the reading. The reading gets its colour and icon from thresholds read through
 * SharedUtil: even types use the before bounds and odd types use the after bounds. Readings appear
 * in mmol/L or are converted to mg/dl according to the bean's unit flag. Header rows are disabled
 * so they cannot be selected.
 */
package com.fenrobex.pro.module.device.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.adapter.CategoryHolder;
import com.fenrobex.pro.common.bean.SugarValueBean;
import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.SharedUtil;
import com.fenrobex.pro.common.view.ResLoader;

public class SugarRecordAdapter extends BaseAdapter<SugarValueBean> {

	private static final String UPBOUND_BEFORE = "upbound_before";
	private static final String DOWNBOUND_BEFORE = "downbound_before";
	private static final String UPBOUND_AFTER = "upbound_after";
	private static final String DOWNBOUND_AFTER = "downbound_after";

	/**
	 * Text colour for readings above the upper bound; color_error_TWO is used for readings below
	 * the lower bound.
	 */
	private int color_error_ONE;
	private int color_error_TWO;

	private Context context;

	private Drawable high, low;
	private String[] typeArray;

	/**
	 * Display labels indexed by the record's type value, so every type must be a valid index into
	 * this array.
	 */
	private String[] sugarType;

	public SugarRecordAdapter(Context context) {
		super(context);
		this.context = context;
		high = ResLoader.Drawable(context, R.drawable.sugar_high);
		low = ResLoader.Drawable(context, R.drawable.sugar_low);
		color_error_ONE = context.getResources().getColor(
				R.color.color_sugar_standard_high);
		color_error_TWO = context.getResources().getColor(
				R.color.color_sugar_standard_hlow);
		sugarType = context.getResources().getStringArray(
				R.array.beichen_sugar_type);
	}

	@Override
	public int getItemViewType(int position) {
		// A null or empty list reports the value layout.
		int result = RecordLayoutType.TYPE_VALUE.ordinal();
		if (dataList == null || dataList.size() == 0)
			return result;
		RecordLayoutType type = dataList.get(position).getLayoutType();
		if (RecordLayoutType.TYPE_CATEGORY == type)
			result = RecordLayoutType.TYPE_CATEGORY.ordinal();
		else
			result = RecordLayoutType.TYPE_VALUE.ordinal();

		return result;
	}

	/**
	 * 设置的血糖的标准值
	 */
	public static float[] getSugarBound() {

		// The order is fixed: [0] upper and [1] lower under the before keys, [2] upper and [3]
		// lower under the after keys, defaulting to 6.1, 3.9, 7.8 and 3.9 when unset.
		float[] f = {
				SharedUtil.getFloat(UPBOUND_BEFORE, 6.1f),
				SharedUtil.getFloat(DOWNBOUND_BEFORE, 3.9f),
				SharedUtil.getFloat(UPBOUND_AFTER, 7.8f),
				SharedUtil.getFloat(DOWNBOUND_AFTER, 3.9f) };
		return f;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Maps the ordinal from getItemViewType back to the enum; these ordinals must stay within
		// the 2 returned by getViewTypeCount.
		RecordLayoutType layoutType = RecordLayoutType.values()[type];
		CategoryHolder holder = null;
		ValueHolder middleHolder = null;

		switch (layoutType) {
		case TYPE_CATEGORY:
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_recordlist_date_item, parent, false);
				holder = new CategoryHolder();
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.recordlist_date_item_tv_date);
				convertView.setTag(holder);
			} else
				holder = (CategoryHolder) convertView.getTag();

			String date = dataList.get(position).getDate();
			holder.tv_date.setText(date);
			break;

		case TYPE_VALUE:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_sugarlist_item,
						parent, false);
				middleHolder = new ValueHolder();
				middleHolder.tv_left = (TextView) convertView
						.findViewById(R.id.sugarlist_item_tv_left);
				middleHolder.tv_middle = (TextView) convertView
						.findViewById(R.id.sugarlist_item_tv_middle);
				middleHolder.tv_right = (TextView) convertView
						.findViewById(R.id.sugarlist_item_tv_right);
				middleHolder.tv_unit = (TextView) convertView
						.findViewById(R.id.sugarlist_item_unit);
				middleHolder.sugarlist_item_tv_miyou = (ImageView) convertView
						.findViewById(R.id.sugarlist_item_tv_miyou);
				convertView.setTag(middleHolder);
			} else
				middleHolder = (ValueHolder) convertView.getTag();

			String time = dataList.get(position).getTime();
			middleHolder.tv_left.setText(TimeUtil.getInstance().formatTime(time));

			float upBound = 0, downBound = 0;

			// The type is parsed once and serves both as the label index and as the selector for
			// the bound pair.
			int sugarIndex = StringUtil.StrTrimInt(dataList.get(position).getType());
			// Source type 1 shows the extra image, and any other value hides it.
			if (1 == StringUtil.StrTrimInt(dataList.get(position).getSourceType())) {
				middleHolder.sugarlist_item_tv_miyou.setVisibility(View.VISIBLE);
				int nValue = Integer.valueOf(time.substring(11, 13));
				middleHolder.tv_middle.setText(sugarType[StringUtil.StrTrimInt(sugarIndex)]);
			} else {
				middleHolder.sugarlist_item_tv_miyou.setVisibility(View.GONE);
				middleHolder.tv_middle.setText(sugarType[StringUtil.StrTrimInt(sugarIndex)]);
			}

			float[] sugarBound = getSugarBound();
			// Example with the defaults: type 2 is even, so 6.1 and 3.9 apply; a value of 7.0 is
			// above 6.1 and gets the high icon and colour.
			if (sugarIndex % 2 == 0) {
				upBound = sugarBound[0];
				downBound = sugarBound[1];
			} else {
				upBound = sugarBound[2];
				downBound = sugarBound[3];
			}

			// The Float is unboxed in the comparisons below, so a null value throws
			// NullPointerException.
			Float value = dataList.get(position).getValue();
			MyUtil.showLog(" upBound == " + upBound + " downBound "	+ downBound + " value " + value);
			if (value > upBound) {
				middleHolder.tv_right.setCompoundDrawablesWithIntrinsicBounds(high,	null, null, null);
				middleHolder.tv_right.setTextColor(color_error_ONE);
			} else if (value < downBound) {
				middleHolder.tv_right.setCompoundDrawablesWithIntrinsicBounds(low, null, null, null);
				middleHolder.tv_right.setTextColor(color_error_TWO);
			} else {
				// In range: this resets the colour and removes any icon, which a recycled row may
				// still carry from an earlier high or low reading.
				middleHolder.tv_right
						.setTextColor(context.getResources()
								.getColor(R.color.color_text_gray_dark));
				middleHolder.tv_right
						.setCompoundDrawablesWithIntrinsicBounds(null, null,
								null, null);
			}

			// Unit 1 multiplies the stored value by the integer in the mmol2mg string resource
			// before formatting it to one decimal; any other unit prints the value as stored.
			if (1 == StringUtil.StrTrimInt(dataList.get(position).getUnit())) {
				middleHolder.tv_unit.setText("mg/dl");
				middleHolder.tv_right.setText(String.format("%.1f", value
						* Integer.valueOf(context.getString(R.string.mmol2mg))));
			} else {
				middleHolder.tv_unit.setText("mmol/L");
				middleHolder.tv_right.setText(String.format("%.1f", value));
			}
			break;
		}
		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Header rows return false here, and together with areAllItemsEnabled returning false this
	 * keeps them from being clicked or selected.
	 */
	@Override
	public boolean isEnabled(int position) {
		return RecordLayoutType.TYPE_CATEGORY != dataList.get(position)
				.getLayoutType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Holds the value row's views and is kept in the row tag, so recycled rows skip findViewById.
	 */
	private class ValueHolder {

		private TextView tv_left, tv_middle, tv_right;

		private ImageView sugarlist_item_tv_miyou;

		private TextView tv_unit;

	}
}
