/*
 * Binds sport records to list rows: each getView call reuses or inflates a row, caches its child
 * views in a ValueHolder kept as the view tag, then fills type, amount, date and calories from the
 * SportBean at that position. Records whose diet id is zero are shown as step counts, others as a
 * sport name with a duration. Rows whose layout type is the category type are reported as
 * disabled, so the list does not treat them as clickable.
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
import com.fenrobex.pro.common.bean.SportBean;
import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.pub.util.PublicUtil;

public class SportRecordAdapter extends BaseAdapter<SportBean> {

	private Context context;
	private String[] type;

	public SportRecordAdapter(Context context, ListView listView) {
		super(context, listView);
		this.context = context;
		type = ResLoader.StringArray(context, R.array.sport_kind);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ValueHolder holder;
		// Inflating and running findViewById happen only for a new row; a recycled row already
		// carries its holder in the tag, so the lookups are not repeated on scroll.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_sport_list, parent, false);
			holder = new ValueHolder();

			holder.text_sport_type = (TextView) convertView.findViewById(R.id.text_sport_type);
			holder.text_sport_number = (TextView) convertView.findViewById(R.id.text_sport_number);
			holder.text_sport_specifictime = (TextView) convertView.findViewById(R.id.text_sport_specifictime);
			holder.xiaomi_logo_record = (ImageView) convertView.findViewById(R.id.xiaomi_logo_record);
			holder.text_sport_cal = (TextView) convertView.findViewById(R.id.text_sport_cal);

			convertView.setTag(holder);
		} else {
			holder = (ValueHolder) convertView.getTag();
		}

		SportBean info = dataList.get(position);
		String time = changTime(StringUtil.StrTrim(info.getTime()));
		int value = StringUtil.StrTrimInt(info.getDistance());
		String cal = StringUtil.StrTrim(info.getKcal());
		String sourceData = StringUtil.StrTrim(info.getDate());
		int sourcetype = StringUtil.StrTrimInt(info.getSourceType());
		// Reformats the stored date string from the time_format_19 pattern to the time_format_16
		// pattern for display.
		String date = TimeUtil.getInstance().changeDateFormat(sourceData, context.getString(R.string.time_format_19), context.getString(R.string.time_format_16));

		// Source type 2 shows the logo and the raw date string unchanged; any other source shows
		// the reformatted date and hides the logo, which matters because a recycled row may still
		// have it visible.
		if (sourcetype == 2) {
			// 小米
			holder.xiaomi_logo_record.setVisibility(View.VISIBLE);
			holder.text_sport_specifictime.setText(sourceData);
		} else {
			holder.xiaomi_logo_record.setVisibility(View.GONE);
			holder.text_sport_specifictime.setText(date);
		}

		int id = StringUtil.StrTrimInt(Integer.valueOf(info.getDietId()));
		// A diet id of 0 marks a step record: the label is the fixed steps text and the amount is
		// the step count followed by the step unit.
		if (id == 0) {
			holder.text_sport_type.setText("步数");
			holder.text_sport_number.setText(StringUtil.StrTrim(info.getStep()) + "步");
		} else {
			holder.text_sport_type.setText(StringUtil.StrTrim(info.getSportName()));
			// Time is read as whole seconds: integer division by 60 gives minutes when there is at
			// least one, e.g. 150 shows 2min with the remainder dropped, while 45 shows 45
			// followed by the seconds character.
			if (StringUtil.StrTrimInt(info.getTime()) / 60 >= 1) {
				holder.text_sport_number.setText(StringUtil.StrTrimInt(info.getTime()) / 60 + "min");
			} else {
				holder.text_sport_number.setText(StringUtil.StrTrimInt(info.getTime()) + "秒");
			}
		}

		// The consumption label is prefixed; formatting of the value with the kcal unit is left to
		// PublicUtil.
		holder.text_sport_cal.setText(context.getResources().getString(R.string.sport_consume) + PublicUtil.formatTextViewData(context, cal, "kcal", 3));

		return convertView;
	}

	/**
	 * 将时分秒 转化成汉字显示
	 */
	private String changTime(final String time) {
		String returnTime = "";
		// Expects an H:M:S string: 0:05:30 gives 5分30秒, 0:00:09 gives 9秒, 1:00:00 gives 1时0分0秒;
		// fewer than three parts gives 0秒, parts after the third are ignored, and a non-numeric
		// part throws NumberFormatException.
		String[] t = time.split(":");
		if (t.length > 2) {
			int hours = Integer.valueOf(t[0]);
			int minutes = Integer.valueOf(t[1]);
			int seconds = Integer.valueOf(t[2]);
			if (hours == 0) {
				if (minutes == 0) {
					returnTime = seconds + "秒";
				} else {
					returnTime = minutes + "分" + seconds + "秒";
				}
			} else {
				returnTime = hours + "时" + minutes + "分" + seconds + "秒";
			}
		} else {
			returnTime = "0秒";
		}
		return returnTime;
	}

	@Override
	public boolean isEnabled(int position) {
		boolean isEnable;
		// Category header rows return false; every other layout type is enabled.
		if (RecordLayoutType.TYPE_CATEGORY == dataList.get(position).getLayoutType()) {
			isEnable = false;
		} else {
			isEnable = true;
		}
		return isEnable;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Reporting false tells the list that some rows may be disabled, so it consults isEnabled
		// for each position.
		return false;
	}

	private class ValueHolder {
		private TextView text_sport_type;
		private TextView text_sport_number;
		private TextView text_sport_specifictime;
		private TextView text_sport_cal;
		private ImageView xiaomi_logo_record;
	}

}
