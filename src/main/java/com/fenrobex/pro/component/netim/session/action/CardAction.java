/*
 * Adds a business-card button to the chat input panel that sends at once, with no picker. onClick
 * reads the doctor held by GlobalConfig, packs the doctor's details into a CARD-type
 * CardAttachment and sends it to the current session.
 */
package com.fenrobex.pro.component.netim.session.action;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.session.extension.CardAttachment;
import com.fenrobex.pro.component.netim.session.extension.CustomAttachmentType;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 名片消息
 */
public class CardAction extends BaseAction {

	private static final long serialVersionUID = -6818044287865340641L;

	public CardAction() {
		super(R.drawable.message_plus_card_selector, R.string.input_panel_card);
	}

	@Override
	public void onClick() {
		DoctorBean bean = GlobalConfig.getDoctor();
		String auth = StringUtil.StrTrimInt(bean.getSex()) == 0?"男":"女";
		auth += " "+bean.getAge()+"岁";
		// The doctor's id becomes the senderId and the user type is fixed at 2. Sex is turned into
		// an int by StringUtil.StrTrimInt, while age is passed as is.
		CardAttachment attachment = new CardAttachment(CustomAttachmentType.CARD, bean.getId(), 2, bean.getName(), bean.getImage(), bean.getQrcode(), bean.getAuthorizationCode(), bean.getAge(),
				StringUtil.StrTrimInt(bean.getSex()));
		IMMessage message;
		// Chat rooms get a chat-room message with no display text. Other sessions get an ordinary
		// custom message whose display text comes from a string resource via ResLoader.
		if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
			message = ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment);
		} else {
			message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), ResLoader.String(MyApplication.getInstance().getApplicationContext(), R.string.recent_chat_list_diary), attachment);
		}
		sendMessage(message);
	}
}
