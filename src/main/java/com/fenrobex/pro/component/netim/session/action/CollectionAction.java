/*
 * Adds a saved-articles button to the chat input panel. onClick opens MyCollectsActivity, and
 * onActivityResult reads the chosen item from a Bundle under the "data" extra, wraps it in a
 * COLLECTIONS_ARTICLE ArticleShopAttachment and sends it. Unlike the other panel actions here, it
 * builds only an ordinary custom message and has no chat-room branch.
 */
package com.fenrobex.pro.component.netim.session.action;

import android.content.Intent;
import android.os.Bundle;

import com.fenrobex.pro.R;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.component.netim.session.extension.ArticleShopAttachment;
import com.fenrobex.pro.component.netim.session.extension.CustomAttachmentType;
import com.fenrobex.pro.component.netim.util.RequestCode;
import com.fenrobex.pro.module.mine.activity.MyCollectsActivity;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 文章收藏
 */
public class CollectionAction extends BaseAction {

	private static final long serialVersionUID = -6818044287865340641L;

	public CollectionAction() {
		super(R.drawable.message_plus_collection_selector, R.string.input_panel_collection);
	}

	private void chooseFile() {
		// The flag true is passed to MyCollectsActivity; the request code is checked in
		// onActivityResult.
		MyCollectsActivity.startActivityForResult(getActivity(), makeRequestCode(RequestCode.COLLECTION_ARTICLE), true);
	}

	@Override
	public void onClick() {
		chooseFile();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RequestCode.COLLECTION_ARTICLE) {
			if (data == null) {
				return;
			}
			Bundle bundle = data.getBundleExtra("data");
			// An empty Bundle is treated like a missing one, so nothing is sent.
			if (bundle == null || bundle.isEmpty()) {
				return;
			}
			MyUtil.showLog(CollectionAction.class.getSimpleName(), "onActivityResult " + bundle);
			// Bundle keys map as id to id, title to name, image to img, content to content and
			// data to url; title and time stay empty. A missing id reads as 0 and a missing string
			// as null, and packData leaves a null value out of the JSON it builds.
			ArticleShopAttachment attachment = new ArticleShopAttachment(CustomAttachmentType.COLLECTIONS_ARTICLE, bundle.getInt("id"), bundle.getString("title"),
					bundle.getString("image"), bundle.getString("content"), bundle.getString("data"), "", "");
			IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "文章收藏", attachment);
			sendMessage(message);
		}
	}
}
