/*
 * Binds group search results to rows that show a team portrait and the group's name, reusing each
 * row's cached views through a holder stored in its tag.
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
import com.fenrobex.pro.module.tyq.bean.GroupBean;

public class SearchGroupAdapter extends BaseAdapter<GroupBean> {

	public SearchGroupAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ValueHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_groupsearch, parent, false);
			holder = new ValueHolder();
			holder.ima_friend_head = (ImageView)convertView.findViewById(R.id.ima_friend_head);
			holder.text_group_name = (TextView)convertView.findViewById(R.id.text_group_name);
			convertView.setTag(holder);
		}else{
			holder = (ValueHolder)convertView.getTag();
		}
        GroupBean item = dataList.get(position);

		// No image address from the group is used: every row makes the same call with an empty
		// address and the default team portrait as fallback, so only the name differs between
		// rows.
		ImageLoaderUtil.displayRoundedCorner("",
				holder.ima_friend_head,150,R.drawable.nim_team_default_potrait);
		// The group name goes through StringUtil.StrTrim before it is shown.
		holder.text_group_name
				.setText(StringUtil.StrTrim(item.getGroupName()));
		return convertView;
	}
	
	private class ValueHolder{
		private ImageView ima_friend_head;
		private TextView text_group_name;
	}
}
