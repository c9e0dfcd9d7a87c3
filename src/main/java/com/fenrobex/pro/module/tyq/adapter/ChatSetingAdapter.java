/*
 * Binds member tiles in a chat settings grid: the head image, the name, and a logo for user type
 * 2. Ids -1 and -2 mark the invite and delete tiles, which get fixed icons instead of a loaded
 * head. A view is bound only when its position equals the parent's current child count. Otherwise
 * it is returned unchanged.
 */
package com.fenrobex.pro.module.tyq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.tyq.bean.MemberBean;

public class ChatSetingAdapter extends BaseAdapter<MemberBean>{

	public ChatSetingAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_chatroomhead, null);
			holder = new ViewHolder();
			holder.img_head = (ImageView) convertView.findViewById(R.id.chatroomhead_img_head);
			holder.img_logo = (ImageView) convertView.findViewById(R.id.chatroomhead_img_logo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.chatroomhead_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// bind only when this position is the next child being added
		if(parent.getChildCount() == position){
			final MemberBean b = dataList.get(position);
			// These two ids are not real members: -1 shows the invite icon and -2 the delete icon,
			// and neither loads a head image.
			if(-1 == b.getId()){
				holder.img_head.setImageResource(R.drawable.invite_gridview_logo);
			}else if(-2 == b.getId()){
				holder.img_head.setImageResource(R.drawable.delete_gridview_logo);
			}else{
				int defaultResID = R.drawable.default_head_man;
				// User type 2 picks the doctor default heads. In both branches, sex 0 means the
				// male default and any other value the female default.
				if(b.getUserType() == 2){
					if(b.getSex() == 0)
						defaultResID = R.drawable.default_head_man_doctor;
					else
						defaultResID = R.drawable.default_head_woman_doctor;
				}else{
					if(b.getSex() == 0)
						defaultResID = R.drawable.default_head_man;
					else
						defaultResID = R.drawable.default_head_woman;
				}
				ImageLoaderUtil.displayRoundedCorner(
						StringUtil.StrTrim(b.getImage()), holder.img_head,
						150, defaultResID);
			}
			String name = StringUtil.StrTrim(b.getName());
			String nickname = StringUtil.StrTrim(b.getNickName());
			// The nickname wins when it is not blank; otherwise the trimmed name is shown.
			holder.tv_name.setText(!StringUtil.isBlank(nickname) ? nickname
					: name);
			holder.img_logo.setVisibility(b.getUserType() == 2 ? View.VISIBLE
					: View.GONE);
		}
		
		return convertView;
	}
	private class ViewHolder {
		private ImageView img_head;
		private ImageView img_logo;
		private TextView tv_name;
	}
}
