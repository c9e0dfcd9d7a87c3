/*
 * Adds a recommended-article button to the chat input panel. A click opens RecommendListActivity.
 * onActivityResult then turns the returned RecommendContentBean into an ARTICLE-type
 * ArticleShopAttachment and sends it to the current session. The two methods are tied only by
 * RequestCode.ARTICLE.
 */
package com.fenrobex.pro.component.netim.session.action;

import android.content.Intent;

import com.fenrobex.pro.R;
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
 * 推荐文章
 */
public class ArticleAction extends BaseAction {

	private static final long serialVersionUID = -6818044287865340641L;

	public ArticleAction() {
		super(R.drawable.message_plus_article_selector, R.string.input_panel_article);
	}

	@Override
	public void onClick() {
		// The request code must match the check in onActivityResult; makeRequestCode wraps it before
		// the activity is launched.
		RecommendListActivity.startActivityForResult(getActivity(), 6, makeRequestCode(RequestCode.ARTICLE));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not read. Only a matching request code and a non-null Intent holding a
		// bean lead to a send.
		if (requestCode == RequestCode.ARTICLE) {
			if (data == null) {
				return;
			}
			RecommendContentBean bean = null;
			// A failed cast or any other Throwable ends the call silently, with nothing sent.
			try {
				bean = (RecommendContentBean) data.getSerializableExtra("data");
			} catch (Throwable th) {
				return;
			}

			if (bean == null) {
				return;
			}
			// The bean's desc goes into content and its knowledge URL into url; title and time are
			// left empty.
			ArticleShopAttachment attachment = new ArticleShopAttachment(CustomAttachmentType.ARTICLE, bean.getContentId(), bean.getName(), bean.getImage(), bean.getDesc(), bean.getKnowledgeUrl(), "",
					"");
			IMMessage message;
			// A chat room gets a chat-room message with no display text. A null container or any
			// other session type gets an ordinary custom message with the text "推荐文章".
			if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
				message = ChatRoomMessageBuilder.createChatRoomCustomMessage(getAccount(), attachment);
			} else {
				message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "推荐文章", attachment);
			}
			
			sendMessage(message);
		}
	}
}
