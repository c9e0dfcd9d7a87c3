/*
 * Adds a product-recommendation button to the chat input panel and shares RecommendListActivity
 * with the article action. onClick opens the list, and onActivityResult turns the chosen
 * RecommendContentBean into a SHOP-type ArticleShopAttachment that is sent to the current session.
 */
package com.fenrobex.pro.component.netim.session.action;

import android.content.Intent;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.session.extension.ArticleShopAttachment;
import com.fenrobex.pro.component.netim.session.extension.CustomAttachmentType;
import com.fenrobex.pro.component.netim.util.RequestCode;
import com.fenrobex.pro.module.tyq.activity.RecommendListActivity;
import com.fenrobex.pro.module.tyq.bean.RecommendContentBean;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 商品推荐
 */
public class ShopAction extends BaseAction {

	private static final long serialVersionUID = -6818044287865340641L;

	public ShopAction() {
		super(R.drawable.message_plus_shop_selector, R.string.input_panel_shop);
	}

	@Override
	public void onClick() {
		// The request code must match onActivityResult. The argument 5 is what RecommendListActivity
		// gets in place of the article action's 6.
		RecommendListActivity.startActivityForResult(getActivity(), 5, makeRequestCode(RequestCode.SHOP));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not read. A null Intent, a failed cast or a missing bean are the only ways
		// out without sending.
		if (requestCode == RequestCode.SHOP) {
			if (data == null) {
				return;
			}
			RecommendContentBean bean = null;
			try {
				bean = (RecommendContentBean) data.getSerializableExtra("data");
			} catch (Throwable th) {
				return;
			}

			if (bean == null) {
				return;
			}
			
			// Unlike the article action, content holds a price label instead of a description: a
			// discount price of 59.9 gives "￥59.9". The knowledge URL still goes into url; title
			// and time stay empty.
			ArticleShopAttachment attachment = new ArticleShopAttachment(CustomAttachmentType.SHOP, bean.getContentId(), bean.getName(), bean.getImage(), "￥" + bean.getDiscountPrice(), bean.getKnowledgeUrl(), "",
					"");
			IMMessage message;
			// Chat rooms get a chat-room message with no display text. Other sessions get display
			// text from R.string.recent_chat_list_shop.
			if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
				message = ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment);
			} else {
				message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(),ResLoader.String(MyApplication.getInstance().getApplicationContext(), R.string.recent_chat_list_shop), attachment);
			}
			sendMessage(message);
		}
	}
}
