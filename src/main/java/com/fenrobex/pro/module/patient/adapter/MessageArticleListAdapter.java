/*
 * Article list whose rows show a title, a formatted time and an image, with a delete icon that is
 * always visible. Tapping the icon passes the row position to the OnClickListener set on the
 * adapter, and what happens next is left to that listener. Rows are reused through the ViewHolder
 * kept in each view's tag.
 */
package com.fenrobex.pro.module.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.wapi.WAPI;
import com.fenrobex.pro.common.bean.ContentBean;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;

public class MessageArticleListAdapter extends BaseAdapter<ContentBean>{
	/**
	 * Receives delete taps by position; it must be set before any delete icon is tapped.
	 */
	private OnClickListener onClickListener;

	public OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public MessageArticleListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		ViewHolder viewHolder;
		if(convertView==null)
		{
			convertView=inflater.inflate(R.layout.layout_knowledgelist_item,null);
			viewHolder=new ViewHolder();
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_know);
			viewHolder.img_know=(ImageView) convertView.findViewById(R.id.img_konw);
			viewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.cbCheckPatient=(CheckBox) convertView.findViewById(R.id.cbCheckPatient);
			viewHolder.ivDeleteGroupMember=(ImageView) convertView.findViewById(R.id.ivDeleteGroupMember);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		// Forced visible on every bind, whatever state the layout or a recycled row had.
		viewHolder.ivDeleteGroupMember.setVisibility(View.VISIBLE);
		ContentBean mKonwledge = dataList.get(position);
		// A null bean leaves the recycled row's old title, time and image in place.
		if (mKonwledge != null )
		{
			viewHolder.tv_name.setText(StringUtil.StrTrim(mKonwledge.getTitle()));

			// The time goes through TimeUtil's reply-time formatter and then StrTrim before
			// display.
			viewHolder.tv_time.setText(StringUtil.StrTrim(TimeUtil.getInstance().formatReplyTime2(mKonwledge.getTime())));
			// The image path is turned into a remote URL, and default_image is used as the
			// placeholder.
			ImageLoaderUtil.displayKnowledgeImage(WAPI.urlFormatRemote(mKonwledge.getImage()), viewHolder.img_know, R.drawable.default_image);
		}
		
		// The listener is rebuilt on each bind so its captured position matches the row now shown.
		viewHolder.ivDeleteGroupMember.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickListener.onClickCallBack(position);
			}
		});
		return convertView;
	}
	
	/**
	 * Callback that receives the adapter position of the tapped delete icon.
	 */
	public interface OnClickListener{
		public void onClickCallBack(int position);
	}
	
	public class ViewHolder{
		private TextView tv_name;
		private TextView tv_time;
		private ImageView img_know;

		public CheckBox cbCheckPatient;
		private ImageView ivDeleteGroupMember;
	}


}
