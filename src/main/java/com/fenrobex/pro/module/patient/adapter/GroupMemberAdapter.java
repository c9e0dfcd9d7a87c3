/*
 * Group member list whose rows show an avatar, a name and an age with a sex icon. When
 * mIsFromMessage is false, each row also shows a delete icon, and tapping it reports the row
 * position to the listener set through setOnClickListener. The adapter removes nothing itself; the
 * caller acts on that position. When opened from the message screen, the icon is hidden and no tap
 * handler is attached.
 */
package com.fenrobex.pro.module.patient.adapter;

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
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.pub.util.PublicUtil;

public class GroupMemberAdapter extends BaseAdapter<PatientBean>{

	/**
	 * Receives delete taps; it must be set before any delete icon is tapped while mIsFromMessage
	 * is false.
	 */
	private OnClickListener onClickListener;
	
	public OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	/**
	 * Fixed at construction and decides for all rows whether the delete icon appears.
	 */
	private boolean mIsFromMessage;//是否从消息界面进入

	public GroupMemberAdapter(Context context,boolean isFromMessage) {
		super(context);
		this.mIsFromMessage=isFromMessage;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {

		ViewHolder holder;
		if(contentView==null){
			// Inflating with the parent and false gives the row the list's layout params without
			// attaching it.
			contentView=inflater.inflate(R.layout.layout_patient_list_item, arg2,false);
			holder=new ViewHolder();
			holder.tvPatientName=(TextView) contentView.findViewById(R.id.tvPatientName);
			holder.tvPatientAge=(TextView) contentView.findViewById(R.id.tvPatientAge);
			holder.ivPatientHeader=(ImageView) contentView.findViewById(R.id.ivPatientHeader);			
			holder.ivDeleteGroupMember=(ImageView) contentView.findViewById(R.id.ivDeleteGroupMember);
			contentView.setTag(holder);
		}else{
			holder=(ViewHolder) contentView.getTag();
		}
		
		
		PatientBean patient = dataList.get(position);
		ImageLoaderUtil.displayRoundedCorner((WAPI.urlFormatRemote(StringUtil.StrTrim(patient.getImage()))),holder.ivPatientHeader, 150, R.drawable.chat_default_protrait, 0);
		String name = StringUtil.StrTrim(patient.getName());
		String nickname = StringUtil.StrTrim(patient.getNickName());
		
		holder.tvPatientName.setText(PublicUtil.formatName(name, nickname));
		// Sex 0 uses the male icon and 1 the female icon; other values keep the recycled row's
		// icon.
		if (patient.getSex()==0) {
			holder.tvPatientAge.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(context, R.drawable.patient_home_man), null, null, null);
		}else if (patient.getSex()==1){
			holder.tvPatientAge.setCompoundDrawablesWithIntrinsicBounds(ResLoader.Drawable(context, R.drawable.patient_home_wom), null, null, null);
		}
		holder.tvPatientAge.setText(context.getString(R.string.health_doc_age, patient.getAge()));
		
		// Visibility is set on every bind because rows are reused across positions.
		if (mIsFromMessage) {
			holder.ivDeleteGroupMember.setVisibility(View.GONE);
		}else {
			holder.ivDeleteGroupMember.setVisibility(View.VISIBLE);
			// A new listener per bind captures this row's final position, so a recycled view
			// reports the row it now shows.
			holder.ivDeleteGroupMember.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					onClickListener.onClickCallBack(position);
				}
			});
		}
		return contentView;
	}


	/**
	 * Callback that receives the adapter position of the tapped delete icon.
	 */
	public interface OnClickListener{
		public void onClickCallBack(int position);
	}
	
	/**存放控件的ViewHolder*/
	public class ViewHolder {	
		private TextView tvPatientName;
		private TextView tvPatientAge;
		private ImageView ivPatientHeader;
		private ImageView ivDeleteGroupMember;
	}


}
