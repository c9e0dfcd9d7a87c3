/*
 * Renders chat-room messages carrying a CardAttachment as a fixed-style card and opens the card
 * screen on tap. It reuses the article/shop item layout and its view ids, so changes to that
 * layout affect both holders. inflateContentView caches the views, bindContentView skips messages
 * without an attachment, and refreshContent fills the views.
 */
package com.fenrobex.pro.component.netim.session.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.session.extension.CardAttachment;
import com.fenrobex.pro.module.mine.activity.MyCardActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.ChatViewHolderHelper;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class MsgViewHolderCard extends MsgViewHolderBase {

	private ImageView img;
	private ImageView img_icon;
	private TextView tv_name;
	private TextView tv_content;
	private TextView tv_subtitle;
	@Override
	public void setNameTextView() {
        nameContainer.setPadding(ScreenUtil.dip2px(6), 0, 0, 0);
        // The cast requires the message to be a ChatRoomMessage; any other message class throws
        // ClassCastException.
        ChatViewHolderHelper.setNameTextView((ChatRoomMessage)message, nameTextView, nameIconView, context);

	}

	@Override
	protected void inflateContentView() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.message_item_article_shop_content);
		ViewGroup.LayoutParams params = ll.getLayoutParams();
		// Card width is two thirds of the screen width, e.g. 720 px on a 1080 px screen.
		params.width = (ScreenUtil.screenWidth * 2) / 3;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		ll.setLayoutParams(params);

		img_icon = (ImageView) findViewById(R.id.message_item_article_shop_img_icon);
		tv_subtitle = (TextView) findViewById(R.id.message_item_article_shop_tv_subtitle);
		img = (ImageView) findViewById(R.id.message_item_article_shop_img);
		tv_name = (TextView) findViewById(R.id.message_item_article_shop_tv_name);
		tv_content = (TextView) findViewById(R.id.message_item_article_shop_tv_content);
	}

	@Override
	protected void bindContentView() {
		if (message.getAttachment() == null) {
			return;
		}
		refreshContent();
	}

	private void refreshContent() {
		CardAttachment attachment = (CardAttachment) message
				.getAttachment();
		// Icon and subtitle are the same for every card, unlike the type switch in the
		// article/shop holder.
		img_icon.setBackgroundResource(R.drawable.message_item_icon_card);
		tv_subtitle.setText(ResLoader.String(context,
				R.string.input_panel_card));
		tv_name.setText(attachment.getName());
		// Sex 0 maps to the first label and any other value to the second; e.g. sex 1, age 45
		// gives '女 45岁'. The string always contains a label, so it is never empty.
		String info = (attachment.getSex() == 0 ? "男" : "女") + " " + attachment.getAge() + "岁";
		if (!StringUtil.isBlank(info)) {
			tv_content.setText(info);
			int color = ResLoader.Color(
					MyApplication.getInstance().getApplicationContext(),
					R.color.color_text_gray_light);
			tv_content.setTextColor(color);
			tv_content.setVisibility(View.VISIBLE);
		} else {
			tv_content.setVisibility(View.GONE);
		}
		// The avatar is drawn rounded with the value 150, and the default doctor head serves as
		// the placeholder.
		ImageLoaderUtil.displayRounded(attachment.getImg(), img, 150, R.drawable.default_head_man_doctor);
	}

	@Override
	protected int getContentResId() {
		return R.layout.nim_message_item_article_shop;
	}

	@Override
	protected void onItemClick() {

		CardAttachment attachment = (CardAttachment) message
				.getAttachment();
		// Passes the card's QR code and auth code straight to MyCardActivity.
		MyCardActivity.start(context, attachment.getQrcode(), attachment.getAuthcode());

	}

	@Override
	protected int leftBackground() {
		return R.drawable.nim_message_item_custom_left_selector;
	}

	@Override
	protected int rightBackground() {
		return R.drawable.nim_message_item_custom_right_selector;
	}
}
