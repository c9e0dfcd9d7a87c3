/*
 * Binds a list of BcDoctorBean entries to rows of R.layout.beichen_layout_doctor, showing each
 * entry's rounded avatar, name and three labelled counts (abnormal, new and managed). getView
 * inflates a row only when no recycled view is offered, and caches the looked-up child views in a
 * ViewHolder stored as the row's tag so later calls skip findViewById. The label array is loaded
 * once in the constructor and read by the private addLinear helper, which builds one patient row,
 * formats its date with formatAskDoctorListTime and appends the row to a given LinearLayout.
 */
package com.fenrobex.pro.module.beichen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.beichen.bean.BcDoctorBean;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;
import com.fenrobex.pro.module.home.util.HomeUtil;

public class BeiChenDoctorManagerAdapter extends BaseAdapter<BcDoctorBean> {
	/**
	 * Kept for resource lookups while binding and for starting HealthDocActivity when a patient
	 * row is clicked.
	 */
	Context context;
	/**
	 * Labels indexed by a patient's time type; index 8 is the fallback for a null type, so the
	 * array resource must hold at least nine entries.
	 */
	String[] sugarTypes;

	public BeiChenDoctorManagerAdapter(Context context) {
		super(context);
		this.context = context;
		sugarTypes = context.getResources().getStringArray(
				R.array.beichen_sugar_type);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.beichen_layout_doctor,
					parent, false);
			holder = new ViewHolder();
			holder.img_doctor = (ImageView) convertView
					.findViewById(R.id.img_doctor);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_beichen_yichang_num = (TextView) convertView
					.findViewById(R.id.tv_beichen_yichang_num);
			holder.tv_beichen_new_num = (TextView) convertView
					.findViewById(R.id.tv_beichen_new_num);
			holder.tv_beichen_all_num = (TextView) convertView
					.findViewById(R.id.tv_beichen_all_num);
			holder.linear_layout = (LinearLayout) convertView
					.findViewById(R.id.linear_layout);
			holder.linear_doctor = (LinearLayout) convertView
					.findViewById(R.id.linear_doctor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// dataList and inflater come from BaseAdapter; position must lie within dataList.
		final BcDoctorBean bean = dataList.get(position);
		// A null entry leaves every widget as it was, so a recycled row keeps showing the previous
		// entry's content.
		if (bean != null) {
			// The image path is trimmed and turned into a remote URL by WAPI before loading, with
			// the default portrait as placeholder.
			ImageLoaderUtil.displayRoundedCorner(
					WAPI.urlFormatRemote(StringUtil.StrTrim(bean.getImg())),
					holder.img_doctor, 150, R.drawable.chat_default_protrait, 0);
			holder.tv_name.setText(StringUtil.StrTrim(bean.getName()));
			// Each count line is a label string, one space, then the trimmed value; for example a
			// label "L" and abnormalNum 3 give "L 3".
			holder.tv_beichen_yichang_num.setText(context.getResources()
					.getString(R.string.beichen_yichang_num)
					+ " "
					+ StringUtil.StrTrim(bean.getAbnormalNum()));
			holder.tv_beichen_new_num.setText(context.getResources().getString(
					R.string.beichen_xinzeng_num)
					+ " "
					+ StringUtil.StrTrim(bean.getNewNum()));
			holder.tv_beichen_all_num.setText(context.getResources().getString(
					R.string.beichen_guanli_num)
					+ " "
					+ StringUtil.StrTrim(bean.getManagerNum()));
		}
		return convertView;
	}

	/**
	 * Returns "" for null or empty input, and for input longer than 16 characters keeps indices 5
	 * to 15. A 19-character "yyyy-MM-dd HH:mm:ss" string becomes the 11 characters "MM-dd HH:mm".
	 * Strings of 16 characters or fewer come back unchanged.
	 */
	public String formatAskDoctorListTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		// 去掉年份和秒
		if (time.length() > 16)
			return time.substring(5, 16);
		return time;
	}

	/**
	 * Builds one patient row and appends it to linear_doctor1; two selects between the two
	 * background drawables.
	 */
	private void addLinear(Context context, LinearLayout linear_doctor1,
			final PatientBean patient, boolean two) {
		// Inflated with no parent, so root layout attributes from the XML are dropped and addView
		// later attaches the row with the container's default layout parameters.
		View view = inflater
				.inflate(R.layout.beichen_layout_add_linear, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		ImageView img_patient_photo = (ImageView) view
				.findViewById(R.id.img_patient_photo);
		TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
		TextView tv_sex = (TextView) view.findViewById(R.id.tv_sex);
		TextView tv_age = (TextView) view.findViewById(R.id.tv_age);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
		TextView tv_mol = (TextView) view.findViewById(R.id.tv_mol);
		TextView tv_sugar_type = (TextView) view
				.findViewById(R.id.tv_sugar_type);
		// The time label, value and unit views are forced visible each time a row is built.
		tv_sugar_type.setVisibility(View.VISIBLE);
		tv_value.setVisibility(View.VISIBLE);
		tv_mol.setVisibility(View.VISIBLE);
		tv_name.setText(StringUtil.StrTrim(patient.getName()));
		// A sex of 1 selects the woman string and any other value selects man; the same number is
		// passed to the image loader.
		int sex = StringUtil.StrTrimInt(patient.getSex());
		if (sex == 1) {
			tv_sex.setText(context.getResources().getString(R.string.woman));
		} else {
			tv_sex.setText(context.getResources().getString(R.string.man));
		}
		ImageLoaderUtil.displayRoundedCorner(
				WAPI.urlFormatRemote(StringUtil.StrTrim(patient.getImage())),
				img_patient_photo, 150, R.drawable.chat_default_protrait, sex);
		HomeUtil.setSugarType(tv_type,
				StringUtil.StrTrim(patient.getType()));
		tv_age.setText(StringUtil.StrTrim(patient.getAge()));
		tv_date.setText(formatAskDoctorListTime(StringUtil.StrTrim(patient
				.getTime())));
		// A non-null time type is used directly as an index into sugarTypes; a null one falls back
		// to index 8.
		if (patient.getTimeType() != null) {
			int tiemType = StringUtil.StrTrimInt(patient.getTimeType());
			tv_sugar_type.setText(sugarTypes[tiemType]);
		} else {
			tv_sugar_type.setText(sugarTypes[8]);
		}
		tv_value.setText(StringUtil.StrTrim(patient.getValue()));
		// valueType picks the value colour: 1 red, 2 green, 3 yellow, anything else light gray.
		int status = StringUtil.StrTrimInt(patient.getValueType());
		if (status == 1) {
			tv_value.setTextColor(context.getResources().getColor(
					R.color.tongji_red));
		} else if (status == 2) {
			tv_value.setTextColor(context.getResources().getColor(
					R.color.tongji_green));
		} else if (status == 3) {
			tv_value.setTextColor(context.getResources().getColor(
					R.color.tongji_yello));
		} else {
			tv_value.setTextColor(context.getResources().getColor(
					R.color.color_text_gray_light));
		}
		if (two)
			view.setBackgroundResource(R.drawable.beichen_linear2);
		else
			view.setBackgroundResource(R.drawable.beichen_linear1);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The patient id must be non-null here, since intValue() is called on it when the
				// row is clicked.
				HealthDocActivity.start(context, patient.getId().intValue(), false);
			}
		});
		linear_doctor1.addView(view);
	}

	/**
	 * Holds the child views found once per inflated doctor row so rebinding a recycled row needs
	 * no new lookups.
	 */
	private class ViewHolder {
		ImageView img_doctor;
		TextView tv_name;
		TextView tv_beichen_yichang_num;
		TextView tv_beichen_new_num;
		TextView tv_beichen_all_num;
		LinearLayout linear_layout;
		LinearLayout linear_doctor;
	}
}
