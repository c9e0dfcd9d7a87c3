package com.fenrobex.pro.module.tyq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.component.netim.session.reminder.ReminderSettings;
import com.fenrobex.pro.module.msgscenter.viewholder.MessageViewHolder;
import com.fenrobex.pro.module.tyq.bean.TyqRecentContactBean;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Fills rows of the recent-chat list from TyqRecentContactBean items; each row uses the
 * layout_tyqchatlist_item views.
 */
public class TyqFragmentListAdapter extends BaseAdapter<TyqRecentContactBean> {

	public TyqFragmentListAdapter(Context mContext) {
		super(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up only once per row view; recycled rows take the holder
		// back from the tag, so every field set below must also be reset on the other branch or
		// old values show through.
		MessageViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_tyqchatlist_item,
					parent, false);
			holder = new MessageViewHolder();
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.tyqchatlist_item_layout);
			holder.img_photo = (ImageView) convertView
					.findViewById(R.id.tyqchatlist_item_img_photo);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tyqchatlist_item_tv_name);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tyqchatlist_item_tv_content);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.tyqchatlist_item_tv_date);
			holder.tv_unread = (TextView) convertView
					.findViewById(R.id.tyqchatlist_item_tv_unread);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		// A null item leaves the recycled row showing whatever it held before.
		TyqRecentContactBean recentChatBean = dataList.get(position);
		if( recentChatBean != null ){
			RecentContact recentContact = recentChatBean.getRecentContact();
			holder.tv_name.setText(recentChatBean.getName());
			// The default item always gets the rounded image; other rows load an image only for
			// P2P sessions, so other session types keep the recycled row's photo.
			if( recentChatBean.isDeafultItem() ){
				ImageLoaderUtil.displayRoundedCorner(recentChatBean.getImg(), 
						holder.img_photo, 150, R.drawable.default_head_man);
			} else if( recentContact != null ){
				switch (recentContact.getSessionType()) {
					case P2P: //私聊顯示已註冊用戶頭像
						ImageLoaderUtil.displayRoundedCorner(recentChatBean.getImg(), 
								holder.img_photo, 150, R.drawable.default_head_man);
						break;
					default:
						break;
				}
			}
			if( recentContact != null ){
				holder.tv_content.setText(StringUtil.StrTrim(recentContact.getContent()));
				// A time of zero or less clears the date; an empty formatted string leaves the old
				// date in place.
				if( recentContact.getTime() > 0 ){
					String date = TimeUtil.getInstance().setMilltoTime(recentContact.getTime());
					if( !TextUtils.isEmpty(date) ){
						// Keeps characters 5 to 15 of the formatted time, so the string must be at
						// least 16 long or substring throws. For a "yyyy-MM-dd HH:mm:ss" shape,
						// "2020-03-07 14:25:09" gives "03-07 14:25".
						holder.tv_date.setText(date.substring(5, 16));
					}
				} else {
					holder.tv_date.setText("");
				}
				int unreadNum = recentContact.getUnreadCount();
				// The unread badge is hidden at zero so no "0" is shown; the text comes from
				// ReminderSettings.unreadMessageShowRule.
				holder.tv_unread.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
				if(unreadNum > 0){
					holder.tv_unread.setText(String.valueOf(ReminderSettings.unreadMessageShowRule(unreadNum)));
				}
			} else {
				// Without a RecentContact, all message fields are cleared so a recycled row shows
				// no stale text, date or badge.
				holder.tv_content.setText("");
				holder.tv_date.setText("");
				holder.tv_unread.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
