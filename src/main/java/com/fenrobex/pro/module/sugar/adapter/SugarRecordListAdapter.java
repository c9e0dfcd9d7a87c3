/*
 * Shows blood sugar records grouped by date, mixing category rows that carry a date and weekday
 * with value rows that carry one reading. getView picks the row kind from getItemViewType,
 * inflates the matching layout for a new row and keeps the holder in the view tag, then the
 * holder's show fills it from getItem. addItems appends further data while dropping a first
 * incoming item whose date equals the last one already held. Readings are coloured and marked by
 * SugarUtil's classification of the value against its measurement type.
 */
package com.fenrobex.pro.module.sugar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.common.pub.CheckUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.TimeGroupMultiViewAdapter;
import com.fenrobex.pro.base.adapter.viewholder.CategoryViewHolder;
import com.fenrobex.pro.base.adapter.viewholder.TimeGroupItemViewHolder;
import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.module.sugar.bean.DateGroupSugarRecordBean;
import com.fenrobex.pro.module.sugar.utils.SugarUtil;

import java.util.List;

public class SugarRecordListAdapter extends TimeGroupMultiViewAdapter<DateGroupSugarRecordBean> {

	/**
	 * Indexed directly by a record's type, so every type must be a valid index into the sugar_type
	 * array.
	 */
	private String[] sugarType;

	public SugarRecordListAdapter(Context context) {
		super(context);
		sugarType = context.getResources().getStringArray(R.array.sugar_type);
	}

	@Override
	public void addItems(List<DateGroupSugarRecordBean> list) {
		// drop the leading date header if it repeats the last one already shown
		if (CheckUtil.isEmpty(dataList) == false && CheckUtil.isEmpty(list) == false) {
			DateGroupSugarRecordBean lastItem = dataList.get(dataList.size() - 1);
			if (lastItem.getRecordDate().equals(list.get(0).getRecordDate())) {
				list.remove(0);
			}
		}

		super.addItems(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View result = convertView;
		// The view type integer is used as an ordinal of RecordLayoutType, so getItemViewType must
		// return values in that enum's order; any other type leaves convertView unchanged.
		RecordLayoutType type = RecordLayoutType.values()[getItemViewType(position)];
		switch (type) {
		case TYPE_CATEGORY:
			SugarRecordCategoryViewHolder categoryHolder;
			if (result == null) {
				result = inflater.inflate(R.layout.layout_recordlist_datetime_item, parent, false);
				categoryHolder = new SugarRecordCategoryViewHolder();
				categoryHolder.initView(result);

				result.setTag(categoryHolder);
			} else {
				// The cast relies on a recycled view having been built by this same case.
				categoryHolder = (SugarRecordCategoryViewHolder) result.getTag();
			}
			categoryHolder.show(position);
			break;

		case TYPE_VALUE:
			SugarRecordViewHolder recordholder;
			if (result == null) {
				result = inflater.inflate(R.layout.layout_sugarrecord_item, parent, false);
				recordholder = new SugarRecordViewHolder();
				recordholder.initView(result);

				result.setTag(recordholder);
			} else {
				recordholder = (SugarRecordViewHolder) result.getTag();
			}
			recordholder.show(position);
			break;

		default:
			break;
		}

		return result;
	}

	class SugarRecordCategoryViewHolder extends CategoryViewHolder {

		@Override
		public void show(int position) {
			DateGroupSugarRecordBean item = getItem(position);
			// %1s and %2s are plain string conversions with minimum widths 1 and 2, not argument
			// indexes; e.g. a one-character weekday is padded with a leading space after the
			// separating space.
			tv.setText(String.format("%1s %2s", item.getRecordDate(), item.getRecordWeek()));
		}

	}

	class SugarRecordViewHolder extends TimeGroupItemViewHolder<DateGroupSugarRecordBean> {
		private TextView tvTime;
		private TextView tvTimetype;
		private ImageView imgMark;
		private TextView tvValue;

		@Override
		public void initView(View contentView) {
			tvTime = (TextView) contentView.findViewById(R.id.sugarrecord_item_tv_time);
			tvTimetype = (TextView) contentView.findViewById(R.id.sugarrecord_item_tv_timetype);
			imgMark = (ImageView) contentView.findViewById(R.id.sugarrecord_item_img_mark);
			tvValue = (TextView) contentView.findViewById(R.id.sugarrecord_item_tv_value);
			// divider is inherited from TimeGroupItemViewHolder; showDivider in show relies on it
			// being assigned here.
			divider = contentView.findViewById(R.id.sugarrecord_item_divider);
		}

		@Override
		public void show(int position) {
			// The divider is updated before the null check, so it is set even when no item exists
			// at the position.
			showDivider(position);

			DateGroupSugarRecordBean item = getItem(position);
			if (item == null) {
				return;
			}

			tvTime.setText(item.getTime());
			// The type picks the label, e.g. type 0 gives the first sugar_type entry followed by
			// the fixed blood sugar text.
			tvTimetype.setText(String.format("%1s血糖", sugarType[item.getType()]));

			float value = StringUtil.StrTrimFloat(item.getValue());
			// judgeSugarRecord returns a class code: 2 gives the normal colour with the mark
			// hidden but still taking its space, 3 the high icon and colour, and any other code
			// the low icon and colour.
			int valuetype = SugarUtil.judgeSugarRecord(value, item.getType());
			tvValue.setText(String.valueOf(value));
			if (valuetype == 2) {
				imgMark.setVisibility(View.INVISIBLE);
				tvValue.setTextColor(ResLoader.Color(mContextRef.get(), R.color.color_sugar_standard_normal));
			} else {
				imgMark.setVisibility(View.VISIBLE);
				if (valuetype == 3) {
					imgMark.setBackgroundResource(R.drawable.icon_sugarrecord_high);
					tvValue.setTextColor(ResLoader.Color(mContextRef.get(), R.color.color_sugar_standard_high));
				} else {
					imgMark.setBackgroundResource(R.drawable.icon_sugarrecord_low);
					tvValue.setTextColor(ResLoader.Color(mContextRef.get(), R.color.color_sugar_standard_low));
				}
			}
		}

		@Override
		public DateGroupSugarRecordBean getItemAtPosition(int position) {
			return getItem(position);
		}

	}
}
