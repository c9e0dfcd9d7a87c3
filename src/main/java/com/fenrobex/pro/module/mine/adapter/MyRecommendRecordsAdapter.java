/*
 * Lists referral records with the phone number, time, status text and points earned. A record with
 * 0 points shows the fail icon, a blank points field and gray status text. Any other point value
 * shows the success icon with status text in color_sugar_low.
 */
package com.fenrobex.pro.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.module.mine.bean.RecommentList;

public class MyRecommendRecordsAdapter extends BaseAdapter<RecommentList> {
	/**
	 * Kept from the constructor for the color lookups in getView.
	 */
	Context context;
	public MyRecommendRecordsAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recommrecord_adapter, null);
			holder.recommrecord_ima = (ImageView) convertView.findViewById(R.id.recommrecord_ima);
			holder.recommrecord_phonenumber = (TextView) convertView.findViewById(R.id.recommrecord_phonenumber);
			holder.recommrecord_timedate = (TextView) convertView.findViewById(R.id.recommrecord_timedate);
			holder.recommrecord_integral = (TextView) convertView.findViewById(R.id.recommrecord_integral);
			holder.recommrecord_success = (TextView) convertView.findViewById(R.id.recommrecord_success);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommentList bean = dataList.get(position);
		// A null entry skips all binding, so the row keeps what its recycled view last showed.
		if (bean != null) {
			holder.recommrecord_phonenumber.setText(bean.getMobile());
			holder.recommrecord_timedate.setText(bean.getTime());
			// For example, 5 points displays "+5积分". For 0 points this text is cleared again a few
			// lines below.
			holder.recommrecord_integral.setText("+" + bean.getPoint() + "积分");
			holder.recommrecord_success.setText(bean.getStatus());
			if (bean.getPoint()==0) {
				holder.recommrecord_ima.setBackgroundResource(R.drawable.recommend_fail);
				holder.recommrecord_integral.setText("");
				holder.recommrecord_success.setTextColor(context.getResources().getColor(R.color.color_text_gray_light));
			}else {
				holder.recommrecord_ima.setBackgroundResource(R.drawable.recommend_success);
				holder.recommrecord_success.setTextColor(context.getResources().getColor(R.color.color_sugar_low));
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView recommrecord_ima;
		private TextView recommrecord_phonenumber;
		private TextView recommrecord_timedate;
		private TextView recommrecord_integral;
		private TextView recommrecord_success;
	}
}
