/*
 * Binds patient summary rows for a doctor: photo, display name, location, sex, age, and abnormal
 * versus total counts. Each field is read from a PatientBean through the StringUtil trimming
 * helpers, with a fallback chosen per field. The photo is loaded asynchronously with rounded
 * corners.
 */
package com.fenrobex.pro.module.home.adapter;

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

public class DoctorPatientAdapter extends BaseAdapter<PatientBean> {
	/**
	 * Holds the same Context that is given to super, and is used here for resource string lookups.
	 */
	Context context;
	public DoctorPatientAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_doctor_patient, arg2,
					false);
			holder = new ViewHolder();
			
			holder.img_patient = (ImageView) convertView
					.findViewById(R.id.img_patient_photo);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_gps = (TextView) convertView.findViewById(R.id.gps);
			
			holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			holder.tv_unusual_count = (TextView) convertView
					.findViewById(R.id.tv_unusual_count);
			holder.tv_all_count = (TextView) convertView
					.findViewById(R.id.tv_all_count);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PatientBean item = dataList.get(position);
		String gps = StringUtil.StrTrim(item.getLocation());
		// An empty location and the literal text "null" both show the gps_null resource string.
		// The view is set VISIBLE in both branches.
		if (gps.equals("") || gps.equals("null")) {
			holder.tv_gps.setVisibility(View.VISIBLE);
			holder.tv_gps.setText(context.getResources().getString(
					R.string.gps_null));
		} else {
			holder.tv_gps.setVisibility(View.VISIBLE);
			holder.tv_gps.setText(gps);
		}

		// Sex code 1 maps to the woman string and every other value to man; the same code is
		// passed to the image loader below along with the default portrait.
		int sex = StringUtil.StrTrimInt(item.getSex());
		if (sex == 1) {
			holder.tv_sex.setText(context.getResources().getString(
					R.string.woman));
		} else {
			holder.tv_sex.setText(context.getResources().getString(
					R.string.man));
		}
		ImageLoaderUtil.displayRoundedCorner(WAPI.urlFormatRemote(item.getImage()), holder.img_patient,
				150, R.drawable.chat_default_protrait, sex);

		String name = StringUtil.StrTrim(item.getName());
		// The name falls back in order: trimmed name, then nickname, then the anonymity resource
		// string when both are empty.
		if ("".equals(name)){
			name = StringUtil.StrTrim(item.getNickName());
		}
		if ("".equals(name)){
			name = context.getResources().getString(R.string.anonymity);
		}
		holder.tv_name.setText(name);
		// The "岁" (years) suffix is appended to the age, so an empty trimmed age shows only the
		// suffix.
		holder.tv_age.setText(StringUtil.StrTrim(item.getAge())+"岁");
		holder.tv_unusual_count
				.setText(""+StringUtil.StrTrimInt(item.getAbnormalNum()));
		holder.tv_all_count.setText(""+StringUtil.StrTrimInt(item.getTotalNum()));
		
		return convertView;
	}

	private class ViewHolder {
		ImageView img_patient;
		TextView tv_name, tv_gps, tv_sex, tv_age, tv_unusual_count, tv_all_count;
	}

}
