/*
 * Adds a work-diary button to the chat input panel. onClick opens MyWorkDiaryActivity, and
 * onActivityResult turns the returned WorkDiaryBean into a DIARY-type ArticleShopAttachment and
 * sends it. In chat rooms it goes as a chat-room message; elsewhere it goes as an ordinary custom
 * message.
 */
package com.fenrobex.pro.component.netim.session.action;

import android.content.Intent;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.session.extension.ArticleShopAttachment;
import com.fenrobex.pro.component.netim.session.extension.CustomAttachmentType;
import com.fenrobex.pro.component.netim.util.RequestCode;
import com.fenrobex.pro.module.mine.activity.MyWorkDiaryActivity;
import com.fenrobex.pro.module.mine.bean.WorkDiaryBean;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 日记消息
 */
public class DiaryAction extends BaseAction {

	private static final long serialVersionUID = -6818044287865340641L;

	public DiaryAction() {
		super(R.drawable.message_plus_diary_selector, R.string.input_panel_diary);
	}

	@Override
	public void onClick() {
		// The request code must match the check in onActivityResult.
		MyWorkDiaryActivity.startActivityForResult(getActivity(), 1, makeRequestCode(RequestCode.DIARY));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This log line runs before the request-code check, so it fires for every result delivered
		// to this method.
		MyUtil.showLog("日记回", "111111");
		if (requestCode == RequestCode.DIARY) {
			if (data == null) {
				return;
			}
			MyUtil.showLog("日记回", "2222222");
			WorkDiaryBean bean = null;
			try {
				// A failed cast or any other Throwable returns without sending.
				bean = (WorkDiaryBean) data.getSerializableExtra("data");
			} catch (Throwable th) {
				return;
			}
			if (bean == null) {
				return;
			}
			MyUtil.showLog(ArticleAction.class.getSimpleName() + " onActivityResult 处理反馈数据   " + bean);

			// The name slot carries the doctor's name from GlobalConfig rather than anything from
			// the diary, and url is empty. The diary's title and time fill the title and time
			// fields, which the article and shop actions leave empty.
			ArticleShopAttachment attachment = new ArticleShopAttachment(CustomAttachmentType.DIARY, bean.getId(), GlobalConfig.getDoctor().getName(), bean.getImg(), bean.getContent(), "", bean.getTitle(),
					bean.getTime());
			IMMessage message;
			if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
				message = ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment);
			} else {
				// Display text for the ordinary message comes from R.string.recent_chat_list_diary
				// via ResLoader.
				message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), ResLoader.String(MyApplication.getInstance().getApplicationContext(), R.string.recent_chat_list_diary),
						attachment);
			}
			sendMessage(message);
		}
	}

}
