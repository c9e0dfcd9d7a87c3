/*
 * Binds friend search results to rows that show an avatar, nickname, mobile number and a badge.
 * The avatar fallback follows the sex field, and the badge appears only for friend type 2. Each
 * bind sets the badge visibility both ways, because rows are recycled.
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
import com.fenrobex.pro.module.tyq.bean.FriendsBean;

public class SearchFriendAdapter extends BaseAdapter<FriendsBean> {

	public SearchFriendAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ValueHolder holder;
		// New rows are inflated against the parent without being attached, and their views are
		// cached in a holder stored as the tag; recycled rows reuse that holder.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_friendssearch, parent, false);
			holder = new ValueHolder();
			holder.ima_friend_head = (ImageView)convertView.findViewById(R.id.ima_friend_head);
			holder.ima_friend_headlogo = (ImageView)convertView.findViewById(R.id.ima_friend_headlogo);
			holder.text_friend_name = (TextView)convertView.findViewById(R.id.text_friend_name);
			holder.text_friend_phone = (TextView)convertView.findViewById(R.id.text_friend_phone);
			convertView.setTag(holder);
		}else{
			holder = (ValueHolder)convertView.getTag();
		}
		// A sex value of 0 picks the male default avatar and any other value picks the female one;
		// it is the fallback while the image loads or when none is set.
		int defHead = StringUtil.StrTrimInt(dataList.get(position).getSex())==0?R.drawable.default_head_man:R.drawable.default_head_woman;
		
		ImageLoaderUtil.displayRoundedCorner(StringUtil.StrTrim(
				dataList.get(position).getImage()),
				holder.ima_friend_head,150,defHead);
		holder.text_friend_name
				.setText(StringUtil.StrTrim(dataList.get(position)
						.getNickName()));
		holder.text_friend_phone
				.setText(StringUtil.StrTrim(dataList.get(position).getMobile()));
		// Friend type 2 shows the head badge; any other value, including one StrTrimInt reduces to
		// another number, hides it.
		if (StringUtil.StrTrimInt(dataList.get(position).getFriendType()) == 2) {
			holder.ima_friend_headlogo.setVisibility(View.VISIBLE);
		} else {
			holder.ima_friend_headlogo.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	private class ValueHolder{
		private ImageView ima_friend_head;
		private ImageView ima_friend_headlogo;
		private TextView text_friend_name;
		private TextView text_friend_phone;
	}
}
