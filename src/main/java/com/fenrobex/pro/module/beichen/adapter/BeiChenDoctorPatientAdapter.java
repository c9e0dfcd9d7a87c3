/*
 * Binds PatientBean entries to rows of R.layout.beichen_layout_add_linear, showing name, sugar
 * type, sex, avatar, location, age, abnormal and total counts, and the last abnormal value
 * coloured by its value type. getView reuses offered rows and keeps their child views in a
 * ViewHolder stored as the row tag. Because rows are recycled, each bind rewrites every text,
 * visibility and colour so nothing carries over from the patient shown before. The time-type label
 * array is loaded once in the constructor.
 */
package com.fenrobex.pro.module.beichen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.home.util.HomeUtil;

public class BeiChenDoctorPatientAdapter extends BaseAdapter<PatientBean> {
	private Context context;
	/**
	 * Indexed by a patient's time type, with index 8 as the fallback for a null type, so it needs
	 * at least nine entries.
	 */
	String[] sugarTypes;

	public BeiChenDoctorPatientAdapter(Context context) {
		super(context);
		this.context = context;
		sugarTypes = context.getResources().getStringArray(
				R.array.beichen_sugar_type);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.beichen_layout_add_linear,
					parent, false);
			holder = new ViewHolder();
			holder.img_patient = (ImageView) convertView
					.findViewById(R.id.img_patient_photo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			holder.tv_gps = (TextView) convertView.findViewById(R.id.gps);
			holder.tv_unusual_count = (TextView) convertView
					.findViewById(R.id.tv_unusual_count);
			holder.tv_all_count = (TextView) convertView
					.findViewById(R.id.tv_all_count);

			holder.tv_sugar_type = (TextView) convertView
					.findViewById(R.id.tv_sugar_type);
			holder.tv_value = (TextView) convertView
					.findViewById(R.id.tv_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The entry is used without a null check, so dataList must not contain null items.
		PatientBean bean = dataList.get(position);
		holder.tv_name.setText(StringUtil.StrTrim(bean.getName()));
		HomeUtil.setSugarType(holder.tv_type,
				StringUtil.StrTrim(bean.getType()));

		// A sex of 1 shows the woman string and any other value shows man; the number is also
		// passed to the avatar loader.
		int sex = StringUtil.StrTrimInt(bean.getSex());
		if (sex == 1) {
			holder.tv_sex.setText(context.getResources().getString(
					R.string.woman));
		} else {
			holder.tv_sex.setText(context.getResources().getString(R.string.man));
		}
		ImageLoaderUtil.displayRoundedCorner(
				WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getImage())),
				holder.img_patient, 150, R.drawable.chat_default_protrait, sex);
		// An empty location, or the literal text "null", shows the gps_null placeholder; otherwise
		// the trimmed location is shown. Both branches set the view visible, which undoes any
		// earlier hiding on a recycled row.
		String location=StringUtil.StrTrim(bean.getLocation());
		if(location.equals("")||location.equals("null")){
			holder.tv_gps.setVisibility(View.VISIBLE);
			holder.tv_gps.setText(context.getResources().getString(R.string.gps_null));
		}else{
			holder.tv_gps.setVisibility(View.VISIBLE);
			holder.tv_gps.setText(location);
		}
		holder.tv_age.setText(StringUtil.StrTrim(bean.getAge())+"岁");
		// Counts pass through StrTrimInt and are turned back into text by concatenation, so a
		// count of 4 shows as "4".
		holder.tv_unusual_count
				.setText("" + StringUtil.StrTrimInt(bean.getAbnormalNum()));
		holder.tv_all_count.setText("" + StringUtil.StrTrimInt(bean.getTotalNum()));
		holder.tv_sugar_type.setText("异常血糖值:");
		holder.tv_sugar_type.setVisibility(View.VISIBLE);
		holder.tv_value.setVisibility(View.VISIBLE);
		holder.tv_value.setTextColor(context.getResources().getColor(
				R.color.color_text_gray_light));
		// A non-null time type indexes sugarTypes directly; a null one uses index 8.
		if(bean.getTimeType()!=null){
			int tiemType = StringUtil.StrTrimInt(bean.getTimeType());
			holder.tv_sugar_type.setText(sugarTypes[tiemType]);
		}else{
			holder.tv_sugar_type.setText(sugarTypes[8]);
		}
		
		// A null last abnormal value hides both the value and its label. Both branches set
		// visibility explicitly because the row may come from a bind that hid them.
		if(bean.getLastAbnormalValue()!=null){
			holder.tv_value.setVisibility(View.VISIBLE);
			holder.tv_sugar_type.setVisibility(View.VISIBLE);
		}else{
			holder.tv_value.setVisibility(View.GONE);
			holder.tv_sugar_type.setVisibility(View.GONE);
		}
		holder.tv_value.setText(StringUtil.StrTrim(bean.getLastAbnormalValue()));
		// valueType picks the value colour: 1 red, 2 green, 3 yellow, anything else light gray.
		int status = StringUtil.StrTrimInt(bean.getValueType());
		if (status == 1) {
			holder.tv_value.setTextColor(context.getResources().getColor(
					R.color.tongji_red));
		} else if (status == 2) {
			holder.tv_value.setTextColor(context.getResources().getColor(
					R.color.tongji_green));
		} else if (status == 3) {
			holder.tv_value.setTextColor(context.getResources().getColor(
					R.color.tongji_yello));
		} else {
			holder.tv_value.setTextColor(context.getResources().getColor(
					R.color.color_text_gray_light));
		}

		return convertView;
	}

	/**
	 * Caches the child views of one patient row for reuse when the row is recycled.
	 */
	private class ViewHolder {
		ImageView img_patient;
		TextView tv_name;
		TextView tv_type;
		TextView tv_sex;
		TextView tv_age;
		TextView tv_all_count;
		TextView tv_unusual_count;
		TextView tv_gps;
		TextView tv_sugar_type;
		TextView tv_value;
	}

}
