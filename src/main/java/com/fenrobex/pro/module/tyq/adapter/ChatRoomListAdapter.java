/*
 * Binds chat room rows: the name with the online count appended, the announcement, the room image,
 * a colored member line, and an enter button. When the room is full, the button reads "full" and
 * does nothing. Tapping enter opens the room through ChatRoomHelper, but only for a verified user.
 * Other users see a toast. The search screen's row click reuses this button's listener.
 */
package com.fenrobex.pro.module.tyq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.util.ToastUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.chatroom.helper.ChatRoomHelper;
import com.fenrobex.pro.module.tyq.bean.ChatroomBean;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.session.emoji.ColorPhrase;

import java.util.Locale;

/**
 * 我的圈子列表item VIew
 * 
 */
public class ChatRoomListAdapter extends BaseAdapter<ChatroomBean> {
	
	public ChatRoomListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int posotion, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_chatroom_item,
					null);
			holder.img_head = (HeadImageView) convertView
					.findViewById(R.id.chatroom_item_img_head);
			holder.btn_enter = (Button) convertView
					.findViewById(R.id.chatroom_item_btn_enter);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.chatroom_item_tv_name);
			holder.tv_member = (TextView) convertView
					.findViewById(R.id.chatroom_item_tv_member);
			holder.tv_introduce = (TextView) convertView
					.findViewById(R.id.chatroom_item_tv_introduce);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can capture this row's room.
		final ChatroomBean chatroomBean = dataList.get(posotion);

		holder.tv_name.setText(StringUtil.StrTrim(dataList.get(posotion)
				.getName()));
		holder.tv_introduce.setText(StringUtil.StrTrim(dataList.get(posotion)
				.getAnnouncement()));
		ImageLoaderUtil.display(
				StringUtil.StrTrim(dataList.get(posotion).getImg()),
				holder.img_head, R.drawable.tyqdefault_chatroom);
		// The online count is appended to the name, so 12 people online shows as "Name(12)".
		int onlineCount = StringUtil.StrTrimInt(dataList.get(posotion)
				.getOnlineCount());
		String personAmount = "(" + onlineCount + ")";
		holder.tv_name.append(personAmount);
		int upperLimit = StringUtil.StrTrimInt(dataList.get(posotion)
				.getUpperLimit());

		String defaultStr = String.format(Locale.getDefault(),
				ResLoader.String(context, R.string.tangfriend_now_onlineperson_nolimit),
				onlineCount);
		// With showTotal 1 and a positive limit, the line shows online count against the limit,
		// with the count capped at the limit: 55 online and limit 50 show 50 and 50. Otherwise it
		// falls back to the no-limit text with the raw count.
		CharSequence colorStr = ColorPhrase.from(
				(1 == dataList.get(posotion).getShowTotal() && upperLimit > 0)
				? String.format(Locale.getDefault(),
				ResLoader.String(context, R.string.tangfriend_now_onlineperson),
				onlineCount >= upperLimit ? upperLimit : onlineCount,
				upperLimit)
				: defaultStr)
				.innerColor(ResLoader.Color(context, R.color.orange))
				.outerColor(ResLoader.Color(context, R.color.color_text_gray_dark))
				.format();// 统计在线人数
		holder.tv_member.setText(colorStr);
		ResLoader.setBackgroundDrawable(holder.btn_enter, context, R.drawable.btn_green, R.drawable.btn_green_deep, R.drawable.btn_gray);
		// The button is disabled only when showTotal is nonzero, the limit is nonzero and the
		// online count equals the limit exactly. With 55 online and a limit of 50 it stays
		// enabled.
		holder.btn_enter.setEnabled(dataList.get(posotion).getShowTotal() == 0
				|| upperLimit == 0 || onlineCount != upperLimit);

		// A full room has its click listener cleared, so a recycled view does not keep the listener
		// set for an earlier row.
		if (dataList.get(posotion).getShowTotal() == 1
				&& upperLimit > 0 && onlineCount == upperLimit) {
			holder.btn_enter.setText(context.getString(R.string.chatroom_full));
			holder.btn_enter.setOnClickListener(null);
		} else {
			holder.btn_enter.setText(context.getString(R.string.chatroom_enter));
			holder.btn_enter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only an isverify value of 1 may enter. The admin flag is 1 when the room's
					// admin accid list holds the user's NetEase id.
					if (StringUtil.StrTrimInt(GlobalConfig.getDoctor()
							.getIsverify()) == 1)
						ChatRoomHelper
								.startChatRoom(
										context,
										String.valueOf(chatroomBean.getRoomid()),
										chatroomBean.getName(),
										chatroomBean.getAdminAccids().contains(
												GlobalConfig.getDoctor().getNeteaseId()) ? 1 : 0,
										-1);
					else
						ToastUtil.showToast("认证获取更多权限");
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		private HeadImageView img_head;
		private TextView tv_name;
		private Button btn_enter;
		private TextView tv_member;
		private TextView tv_introduce;
	}
}
