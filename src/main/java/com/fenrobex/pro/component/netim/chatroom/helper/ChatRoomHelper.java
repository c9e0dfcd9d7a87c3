/*
 * Manages chat rooms on the NIM SDK. init and logout register or unregister the member cache's
 * observers and clear the cache. startChatRoom opens ChatRoomActivity with one shared
 * customization. Room ids saved by saveChatRoomIds as a comma-joined string in SharedUtil are
 * later read by enterChatRooms, which enters each through enterChatRoom with the current doctor's
 * profile attached. enterChatRooms finds nothing to enter until saveChatRoomIds has stored ids.
 */
package com.fenrobex.pro.component.netim.chatroom.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.util.SharedUtil;
import com.fenrobex.pro.component.netim.chatroom.activity.ChatRoomActivity;
import com.fenrobex.pro.component.netim.session.action.ArticleAction;
import com.fenrobex.pro.component.netim.session.action.ShopAction;
import com.fenrobex.pro.component.netim.session.extension.StickerAttachment;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ChatRoomHelper {

	/**
	 * Built on first use by getChatRoomCustomization and then reused by every later startChatRoom
	 * call.
	 */
	private static SessionCustomization chatroomCustomization;

	public static void init() {
		ChatRoomMemberCache.getInstance().clear();
		// 注册成员资料变更监听
		ChatRoomMemberCache.getInstance().registerObservers(true);
	}

	/**
	 * Observers are unregistered before the cache is cleared, the reverse of init.
	 */
	public static void logout() {
		ChatRoomMemberCache.getInstance().registerObservers(false);

		// 清理缓存
		ChatRoomMemberCache.getInstance().clear();
	}

	public static void startChatRoom(Context context, String roomId,
			String roomName, int chatRoomMemberInTimes, final int requestCode) {
		ChatRoomActivity.startActivityForResult(context, roomId, roomName,
				chatRoomMemberInTimes, getChatRoomCustomization(), requestCode);
	}

	/**
	 * Only the first call builds the object; the action list order (shop, then article) is fixed
	 * here.
	 */
	private static SessionCustomization getChatRoomCustomization() {
		if (chatroomCustomization == null) {
			chatroomCustomization = new SessionCustomization() {
				@Override
				public void onActivityResult(Activity activity,
						int requestCode, int resultCode, Intent data) {
					super.onActivityResult(activity, requestCode, resultCode,
							data);
				}

				@Override
				public MsgAttachment createStickerAttachment(String category,
						String item) {
					return new StickerAttachment(category, item);
				}
			};
			// 定制化actions
			ArrayList<BaseAction> list = new ArrayList<>();

			///////////////// 增加定制 /////////////////////
			list.add(new ShopAction());
			list.add(new ArticleAction());
			chatroomCustomization.actions = list;
			chatroomCustomization.withSticker = true;
		}
		return chatroomCustomization;
	}


	/**
	 * A null or empty array returns early and leaves any stored ids unchanged. For example,
	 * {"a","b"} builds "a,b," and the trailing comma is removed to give "a,b".
	 */
	public static void saveChatRoomIds(String[] roomIds){
		if (roomIds == null || roomIds.length == 0){
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String s : roomIds) {
			sb.append(s).append(",");
		}
		sb.deleteCharAt(sb.length() - 1);
		SharedUtil.setString("chatRoomIds",sb.toString());
		sb.setLength(0);
	}

	public static void enterChatRooms(){
		String values = SharedUtil.getString("chatRoomIds",null);
		if (TextUtils.isEmpty(values)){
			return;
		}
		String[] strings = values.split(",");

		// 随机跳过其中一个聊天室（或不跳过）
		int random = new Random().nextInt(strings.length+1);

		for (int i = 0;i < strings.length;i++){
			if (i == random){
				continue;
			}
			enterChatRoom(strings[i]);
		}
	}


	public static void enterChatRoom(String roomId){
		EnterChatRoomData data = new EnterChatRoomData(roomId);
		Map<String,Object> extension = new HashMap<>();

		// Image, sex and name are added only when a doctor is set, while userType and userid are
		// always sent.
		if (GlobalConfig.getDoctor() != null){
			extension.put("image",GlobalConfig.getDoctor().getImage());
			extension.put("sex",GlobalConfig.getDoctor().getSex());
			extension.put("name", PublicUtil.formatPatientName(null,GlobalConfig.getDoctor().getName()));
		}
		extension.put("userType",2);
		extension.put("userid", GlobalConfig.getDoctorId());

		data.setExtension(extension);

		NIMClient.getService(ChatRoomService.class).enterChatRoom(data);
	}


}
