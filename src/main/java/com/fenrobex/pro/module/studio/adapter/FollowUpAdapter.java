/*
 * Builds rows from the consultation item layout for a follow-up list and switches each row between
 * two layouts according to mStatus. Status 3 shows the bottom time block and hides the disease
 * block; any other value does the reverse. getView touches only these two containers and writes no
 * text or images. Whatever else a row shows comes from the layout itself.
 */
package com.fenrobex.pro.module.studio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;

public class FollowUpAdapter extends BaseAdapter {

	/**
	 * Layout mode; setStatus stores it without refreshing, so the list must be redrawn before the
	 * new mode appears.
	 */
	int mStatus;
	
	public FollowUpAdapter(Context context) {
		super(context);
	}
	
	public void setStatus(int status){
		this.mStatus = status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// First use inflates the layout and caches widget lookups in the tag; later calls reuse
		// them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_studio_consult_item,
					parent, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_sick_name = (TextView) convertView
					.findViewById(R.id.tv_sick_name);
			holder.tv_dynamic = (TextView) convertView
					.findViewById(R.id.tv_dynamic);
			holder.tv_pay_time = (TextView) convertView
					.findViewById(R.id.tv_pay_time);
			holder.tv_refund_time = (TextView) convertView
					.findViewById(R.id.tv_refund_time);
			holder.ll_sick_top = (LinearLayout) convertView
					.findViewById(R.id.ll_sick_top);
			holder.ll_time_bottom = (LinearLayout) convertView
					.findViewById(R.id.ll_time_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		// Both directions are set because a recycled row may arrive in the other mode.
		if(mStatus == 3){
			holder.ll_time_bottom.setVisibility(View.VISIBLE);
			holder.ll_sick_top.setVisibility(View.GONE);
		}else{
			holder.ll_time_bottom.setVisibility(View.GONE);
			holder.ll_sick_top.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_sick_name;
		private TextView tv_dynamic;
		private TextView tv_pay_time;
		private TextView tv_refund_time;
		private LinearLayout ll_sick_top;
		private LinearLayout ll_time_bottom;
	}
}
