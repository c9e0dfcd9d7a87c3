/*
 * Renders each sugar-control service record as a row with the patient's rounded photo and display
 * name, plus either usage counts or service dates. mStatus chooses the mode for all rows. Status 2
 * shows the count block and hides the start and end date blocks; any other value shows the dates
 * and hides the counts. Inside the count block, the phone and appointment lines appear only when
 * their totals are above zero. Widget lookups are cached in a ViewHolder stored in each row's tag
 * and reused when the list recycles a row.
 */
package com.fenrobex.pro.module.studio.adapter;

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
import com.fenrobex.pro.common.bean.OrderExtBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.studio.bean.ServiceListBean;

public class ControlSugerAdapter extends BaseAdapter<ServiceListBean> {

	/**
	 * Mode flag applied to every row; setStatus only stores it, so a redraw must follow for the
	 * change to take effect.
	 */
	int mStatus;
	
	public ControlSugerAdapter(Context context) {
		super(context);
	}
	
	public void setStatus(int status){
		this.mStatus = status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// First use inflates the layout and resolves every widget once; later calls take the
		// cached holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_control_suger_item,
					parent, false);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_seal_name = (TextView) convertView.findViewById(R.id.tv_seal_name);
			holder.tv_img_count = (TextView) convertView.findViewById(R.id.tv_img_count);
			holder.tv_img_total_count = (TextView) convertView.findViewById(R.id.tv_img_total_count);
			holder.tv_tel_count = (TextView) convertView.findViewById(R.id.tv_tel_count);
			holder.tv_tel_total_count = (TextView) convertView.findViewById(R.id.tv_tel_total_count);
			holder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
			holder.tv_order_total_count = (TextView) convertView.findViewById(R.id.tv_order_total_count);
			holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
			holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
			holder.ll_count = (LinearLayout) convertView.findViewById(R.id.ll_count);
			holder.ll_img_count = (LinearLayout) convertView.findViewById(R.id.ll_img_count);
			holder.ll_tel_count = (LinearLayout) convertView.findViewById(R.id.ll_tel_count);
			holder.ll_order_count = (LinearLayout) convertView.findViewById(R.id.ll_order_count);
			holder.ll_end_time = (LinearLayout) convertView.findViewById(R.id.ll_end_time);
			holder.ll_start_time = (LinearLayout) convertView.findViewById(R.id.ll_start_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		// Both states are written out because a recycled row can arrive with the other mode's
		// visibility.
		if(mStatus == 2){
			holder.ll_count.setVisibility(View.VISIBLE);
			holder.ll_end_time.setVisibility(View.GONE);
			holder.ll_start_time.setVisibility(View.GONE);
		}else{
			holder.ll_count.setVisibility(View.GONE);
			holder.ll_end_time.setVisibility(View.VISIBLE);
			holder.ll_start_time.setVisibility(View.VISIBLE);
		}
		
		ServiceListBean bean = dataList.get(position);
		
		if(bean != null){
			final PatientBean patient = bean.getPatient();
			OrderExtBean 	orderExt = bean.getOrderExt();
			
			// With no patient, the photo and name are left untouched for this bind, while the
			// counts and dates below are still filled.
			if(patient != null){
				ImageLoaderUtil.displayRounded(WAPI.urlFormatRemote(patient.getImage()), holder.iv_head,150, R.drawable.chat_default_protrait);
				
				// Prefers the order's name when present and non-empty; otherwise it joins the
				// trimmed patient name and nickname through PublicUtil.formatName.
				if(orderExt != null && !TextUtils.isEmpty(orderExt.getName())){
					holder.tv_name.setText(orderExt.getName());
				}else{
					holder.tv_name.setText(PublicUtil.formatName(StringUtil.StrTrim(patient.getName()), StringUtil.StrTrim(patient.getNickName())));
				}
			}
			
			// Concatenating an empty string turns the number into text; an int passed straight to
			// setText would be read as a string resource id.
			holder.tv_tel_count.setText(bean.getMobileSum()+"");
			holder.tv_tel_total_count.setText(bean.getMobileTotal()+"");
			
			holder.tv_order_count.setText(bean.getAppointmentSum()+"");
			holder.tv_order_total_count.setText(bean.getAppointmentTotal()+"");
			
			// Dates are filled in every mode, even when their containers are hidden, so the row
			// holds current text whichever block is visible.
			holder.tv_end_time.setText(bean.getServiceEndTime());
			holder.tv_start_time.setText(bean.getServiceStartTime());
			
			// A total of zero or below hides the whole phone line, even though its count text was
			// set just above.
			if(bean.getMobileTotal() > 0){
				holder.ll_tel_count.setVisibility(View.VISIBLE);
			}else{
				holder.ll_tel_count.setVisibility(View.GONE);
			}
			if(bean.getAppointmentTotal() > 0){
				holder.ll_order_count.setVisibility(View.VISIBLE);
			}else{
				holder.ll_order_count.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}
	
	/**
	 * Widget references for one row, resolved once when the row layout is inflated.
	 */
	private class ViewHolder {
		private ImageView iv_head;
		private TextView tv_name;
		private TextView tv_seal_name;
		private TextView tv_img_count;
		private TextView tv_img_total_count;
		private TextView tv_tel_count;
		private TextView tv_tel_total_count;
		private TextView tv_order_count;
		private TextView tv_order_total_count;
		private TextView tv_end_time;
		private TextView tv_start_time;
		private LinearLayout ll_count;
		private LinearLayout ll_img_count;
		private LinearLayout ll_tel_count;
		private LinearLayout ll_order_count;
		private LinearLayout ll_end_time;
		private LinearLayout ll_start_time;
	}
}
