/*
 * Renders chat-room messages carrying an ArticleShopAttachment as a card and opens a detail screen
 * when the card is tapped. inflateContentView caches the card's views and sizes its container.
 * bindContentView skips messages without an attachment, and refreshContent then picks the icon,
 * subtitle, text colour and image by the attachment's type code. onItemClick builds a Bundle with
 * id and title and chooses the target activity by the same type code.
 */
package com.fenrobex.pro.component.netim.session.viewholder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.session.extension.ArticleShopAttachment;
import com.fenrobex.pro.module.knowledge.activity.KnowledgeDetailActivity;
import com.fenrobex.pro.module.mine.activity.DiaryDetailActivity;
import com.fenrobex.pro.module.shop.activity.ShopWebViewActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.ChatViewHolderHelper;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class MsgViewHolderArticleShop extends MsgViewHolderBase {

	private ImageView img;
	private ImageView img_icon;
	private TextView tv_name;
	private TextView tv_content;
	private TextView tv_subtitle;
	@Override
	public void setNameTextView() {
        // The cast means this holder only works for ChatRoomMessage instances; any other message
        // class throws ClassCastException.
        nameContainer.setPadding(ScreenUtil.dip2px(6), 0, 0, 0);
        ChatViewHolderHelper.setNameTextView((ChatRoomMessage)message, nameTextView, nameIconView, context);

	}

	@Override
	protected void inflateContentView() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.message_item_article_shop_content);
		ViewGroup.LayoutParams params = ll.getLayoutParams();
		// Card width is two thirds of the screen width, e.g. a 1080 px wide screen gives 720 px;
		// height follows the content.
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
		ArticleShopAttachment attachment = (ArticleShopAttachment) message
				.getAttachment();
		// Types 6, 5 and 10 each get their own icon and subtitle; any other type leaves both views
		// as they were.
		switch (attachment.getType()) {
		case 6:
			img_icon.setBackgroundResource(R.drawable.message_item_icon_article);
			tv_subtitle.setText(ResLoader.String(context,
					R.string.input_panel_article));
			break;
		case 5:
			img_icon.setBackgroundResource(R.drawable.message_item_icon_shop);
			tv_subtitle.setText(ResLoader.String(context,
					R.string.input_panel_shop));
			break;
		case 10:
			img_icon.setBackgroundResource(R.drawable.message_item_icon_diary);
			tv_subtitle.setText(ResLoader.String(context,
					R.string.input_panel_diary_sc));
			break;
		}

		String info = attachment.getContent();
		if (!StringUtil.isBlank(info)) {
			tv_content.setText(info);
			int color = ResLoader.Color(
					MyApplication.getInstance().getApplicationContext(),
					R.color.color_text_gray_light);
			// Type 5 content is shown in red, every other type in light gray.
			if (attachment.getType() == 5) {
				color = ResLoader.Color(
						MyApplication.getInstance().getApplicationContext(),
						R.color.red);
			}
			tv_content.setTextColor(color);
			tv_content.setVisibility(View.VISIBLE);
		} else {
			tv_content.setVisibility(View.GONE);
		}
		// Type 10 uses the title and falls back to the diary placeholder when the image string is
		// empty; other types use the name with a shop or generic placeholder.
		if (attachment.getType() == 10) {
			tv_name.setText(attachment.getTitle());
			if (StringUtil.StrTrim(attachment.getImg()).length() > 0) {
				// The image field may hold several entries separated by '|'; only the first is
				// shown, so 'a.jpg|b.jpg' displays a.jpg.
				ImageLoaderUtil.display1(attachment.getImg().split("\\|")[0],
						img, R.drawable.img_defut_diary);
			} else {
				img.setImageResource(R.drawable.img_defut_diary);
			}
		} else {
			tv_name.setText(attachment.getName());
			ImageLoaderUtil.display1(attachment.getImg(), img, attachment
					.getType() == 5 ? R.drawable.shop_list_default_pic
					: R.drawable.default_image);
		}
	}

	@Override
	protected int getContentResId() {
		return R.layout.nim_message_item_article_shop;
	}

	@Override
	protected void onItemClick() {

		ArticleShopAttachment attachment = (ArticleShopAttachment) message
				.getAttachment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", attachment.getId());
		bundle.putString("title", attachment.getName());
		// Types not listed here ignore the tap.
		switch (attachment.getType()) {
		// No break: type 8 adds the collect flag and then falls through to the type 6 branch, so
		// both types open the knowledge detail screen.
		case 8:
			bundle.putBoolean("collect", true);
		case 6:
			bundle.putString("content", attachment.getUrl());
			bundle.putString("image", attachment.getImg());
			KnowledgeDetailActivity.start(context, bundle, attachment.getId());
			break;
		case 5:	
			StringBuilder sb = new StringBuilder();
			sb.append(attachment.getUrl());
			// Appends with '&', so the stored URL must already have a query string; e.g. 'p?id=3'
			// becomes 'p?id=3&userid=12&from=doctor' for doctor id 12.
			sb.append("&").append("userid").append("=")
					.append(GlobalConfig.getDoctorId())
					.append("&from=doctor");
			bundle.putString("content", sb.toString());
			sb.setLength(0);
			ShopWebViewActivity.start(context, bundle);
			break;
		case 10:
			bundle.putString("content", attachment.getContent());
			bundle.putString("image", attachment.getImg());
			// Overwrites the earlier title with the attachment's title, matching what
			// refreshContent shows for this type.
			bundle.putString("title", attachment.getTitle());
			bundle.putString("time", attachment.getTime());
			DiaryDetailActivity.start(context, bundle);
			break ;

		}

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
