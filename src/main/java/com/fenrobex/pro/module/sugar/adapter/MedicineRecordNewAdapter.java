/*
 * Shows medicine-taking records, one row per entry with time, date, medicine name and amount plus
 * unit. Every field passes through StringUtil.StrTrim, and the time also goes through
 * TimeUtil.formatTime before display. There is no isEnabled override, so enablement of every row
 * is left to BaseAdapter.
 */
package com.fenrobex.pro.module.sugar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.bean.MedicalRecordBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;

public class MedicineRecordNewAdapter extends BaseAdapter<MedicalRecordBean> {

	public MedicineRecordNewAdapter(Context context, ListView lv) {
		super(context, lv);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ValueHolder holder = null;
		// A row is inflated only when none is recycled; the four text views are cached in the
		// holder kept in the tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.layout_medicinedrug_adapter, parent, false);
			holder = new ValueHolder();
			holder.text_medicinedrug_time = (TextView) convertView.findViewById(R.id.text_medicinedrug_time);
			holder.text_medicinedrug_month = (TextView) convertView.findViewById(R.id.text_medicinedrug_month);
			holder.text_medicinedrug_name = (TextView) convertView.findViewById(R.id.text_medicinedrug_name);
			holder.text_medicinedrug_number = (TextView) convertView.findViewById(R.id.text_medicinedrug_number);
			convertView.setTag(holder);
		} else {
			holder = (ValueHolder) convertView.getTag();
		}

		String strTime = StringUtil.StrTrim(dataList.get(position).getTime());
		String strMonth = StringUtil.StrTrim(dataList.get(position).getDate());
		String strMedicineName = StringUtil.StrTrim(dataList.get(position).getName());
		String strMedicineNumber = StringUtil.StrTrim(dataList.get(position).getCount());
		String strMedicineUnit = StringUtil.StrTrim(dataList.get(position).getUnit());
		// After formatting, each "-" in the time becomes ":", so a formatted value such as 08-30
		// shows as 08:30; an empty result is left as it is.
		String strDateTime = TimeUtil.getInstance().formatTime(strTime);
		if (!TextUtils.isEmpty(strDateTime) && strDateTime.contains("-")) {
			strDateTime = strDateTime.replace("-", ":");
		}

		holder.text_medicinedrug_time.setText(strDateTime);
		holder.text_medicinedrug_month.setText(strMonth);
		holder.text_medicinedrug_name.setText(strMedicineName);
		// With a unit, the amount and unit are joined with no space, so 2 and tablets give
		// "2tablets".
		if (null == strMedicineUnit) {
			holder.text_medicinedrug_number.setText(strMedicineNumber);
		} else {
			holder.text_medicinedrug_number.setText(strMedicineNumber + strMedicineUnit);
		}

		return convertView;
	}

	private class ValueHolder {
		private TextView text_medicinedrug_time, text_medicinedrug_month, text_medicinedrug_name, text_medicinedrug_number;
	}
}
