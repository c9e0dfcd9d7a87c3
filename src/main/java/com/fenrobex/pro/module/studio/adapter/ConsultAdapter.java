/*
 * Renders each consultation service record as a row showing the patient's rounded photo, display
 * name and disease, plus the record's creation time and status name. mStatus, set through
 * setStatus, picks one of two layouts for every row. Status 3 shows the bottom time block and
 * hides the disease block and the chat button; any other value does the reverse. Rows reuse their
 * widgets through a ViewHolder kept in the view's tag, so each branch sets the widgets it controls
 * both ways. The chat button opens a one-to-one session with the row's patient.
 */
package com.fenrobex.pro.module.studio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.fenrobex.pro.component.netim.session.SessionHelper;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.studio.bean.ServiceListBean;

public class ConsultAdapter extends BaseAdapter<ServiceListBean> {

	/**
	 * Layout mode read on every getView call; setStatus only stores it, so the caller must redraw
	 * the list for a change to show.
	 */
	int mStatus;
	
	public ConsultAdapter(Context context) {
		super(context);
	}
	
	public void setStatus(int status){
		this.mStatus = status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row inflates the layout once and caches its widget lookups in the tag; a recycled
		// row reads them back instead of searching again.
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
			holder.btn_communication = (Button) convertView.findViewById(R.id.studio_consult_btn_communication);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		// Visibility is written in both directions because a recycled row may still carry the
		// other mode's settings.
		if(mStatus == 3){
			holder.ll_time_bottom.setVisibility(View.VISIBLE);
			holder.ll_sick_top.setVisibility(View.GONE);
			holder.btn_communication.setVisibility(View.GONE);
		}else{
			holder.ll_time_bottom.setVisibility(View.GONE);
			holder.ll_sick_top.setVisibility(View.VISIBLE);
			holder.btn_communication.setVisibility(View.VISIBLE);
		}
		
		ServiceListBean bean = dataList.get(position);
		
		if(bean != null){
			final PatientBean patientBean = bean.getPatient();
			OrderExtBean 	orderExt = bean.getOrderExt();
			
			holder.tv_pay_time.setText(bean.getCreateTime());
			holder.tv_refund_time.setText(bean.getStatusName());
			
			if(patientBean != null){
				ImageLoaderUtil.displayRounded(WAPI.urlFormatRemote(patientBean.getImage()), holder.iv_head,150, R.drawable.chat_default_protrait);
				
				// The order's own name wins when it is non-empty; otherwise the trimmed patient
				// name and nickname are combined by PublicUtil.formatName.
				if(orderExt != null && !TextUtils.isEmpty(orderExt.getName())){
					holder.tv_name.setText(orderExt.getName());
				}else{
					holder.tv_name.setText(PublicUtil.formatName(StringUtil.StrTrim(patientBean.getName()), StringUtil.StrTrim(patientBean.getNickName())));
				}
				// The listener is set only when a patient exists; otherwise it is cleared so a recycled
				// row with a null patient does not keep the previous row's listener.
				holder.btn_communication.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// patientBean is final so the anonymous listener can capture it; each bind
						// replaces the listener, so a click always targets the patient last bound
						// to this row.
						SessionHelper.startP2PSession(context,patientBean.getAccount(), patientBean.getName(), patientBean.getId(), 1);
					}
				});
			}else{
				holder.btn_communication.setOnClickListener(null);
			}
			
			if(orderExt != null){
				holder.tv_sick_name.setText(orderExt.getDisease());
			}else{
				// Cleared explicitly so a recycled row does not keep the previous record's disease
				// text.
				holder.tv_sick_name.setText("");
			}
			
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
		private Button btn_communication;
	}
}
