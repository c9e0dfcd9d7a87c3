/*
 * Binds patient beans to list rows and reuses row views through a holder stored in each view's
 * tag. Each row shows a section letter only when it is the first entry for that letter. It also
 * shows a display name with fallbacks, the mobile number, a rounded avatar and a check image
 * chosen by the bean's flag. Tapping the avatar opens HealthDocActivity for that patient.
 */
package com.fenrobex.pro.module.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;

public class MiOBoxPatientListAdapter extends BaseAdapter<PatientBean> {
	/**
	 * Shared across getView calls and reassigned on each one, so it refers to the current row only
	 * while that row is being bound.
	 */
	ViewHolder holder = null;
	Context context;

	public MiOBoxPatientListAdapter(Context ctx) {
		super(ctx);
		context = ctx;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mioboxpatientlistadapter,null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.miobox_catalog);
			holder.miobox_imageview_head = (ImageView) convertView.findViewById(R.id.miobox_imageview_head);
			holder.miobox_imageview_check = (ImageView) convertView.findViewById(R.id.miobox_imageview_check);
			holder.miobox_textview_name = (TextView) convertView.findViewById(R.id.miobox_textview_name);
			holder.miobox_textview_phone = (TextView) convertView.findViewById(R.id.miobox_textview_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PatientBean bean = dataList.get(position);
		// Shows the header only when this row is the first match for its first letter; with sort
		// letters A, A, B, rows 0 and 2 show a letter and row 1 hides it.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(StringUtil.StrTrim(bean.getSortLetters()));
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}

		// Falls back from name to nickname to the anonymity string whenever the trimmed value is
		// empty.
		String userName = StringUtil.StrTrim(bean.getName());
		if ("".equals(userName))
			userName = StringUtil.StrTrim(bean.getNickName());
		if ("".equals(userName))
			userName = context.getResources().getString(R.string.anonymity);

		holder.miobox_textview_name.setText(userName);
		holder.miobox_textview_phone.setText(bean.getMobile());
		ImageLoaderUtil.displayRounded(bean.getImage(), holder.miobox_imageview_head, 150,R.drawable.man);

		if (bean.isFlag()) {
			holder.miobox_imageview_check.setBackgroundResource(R.drawable.check_phone_true);
		} else {
			holder.miobox_imageview_check.setBackgroundResource(R.drawable.check_phone_false);
		}
		holder.miobox_imageview_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks the bean up at click time through the captured position, so it uses the
				// list contents as they are when tapped.
				PatientBean patientBean = dataList.get(position);
				int patientId = patientBean.getId();
				HealthDocActivity.start(context, patientId, false);
			}
		});

		return convertView;
	}

	/**
	 * Returns the character code of the first sort letter, used as the section key.
	 */
	public int getSectionForPosition(int position) {
		return dataList.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Linear scan comparing each bean's upper-cased first sort letter with the section code;
	 * returns -1 when none matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			PatientBean patientBean = dataList.get(i);
			if (patientBean.getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public class ViewHolder {
		TextView tvLetter;
		ImageView miobox_imageview_head;
		public ImageView miobox_imageview_check;
		TextView miobox_textview_name;
		TextView miobox_textview_phone;
	}
}
