/*
 * Displays a chat message that carries a health record card and opens the sender's health document
 * screen when tapped. It overrides MsgViewHolderBase hooks: getContentResId names the layout,
 * inflateContentView caches its child views, and bindContentView writes the attachment's name and
 * sex/age into them. The cached views must be looked up before any binding, or refreshContent
 * would write to null fields.
 */
package com.fenrobex.pro.component.netim.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.component.netim.session.extension.HealthAttachment;
import com.fenrobex.pro.module.contacts.activity.HealthDocActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.ChatViewHolderHelper;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.Locale;

/**
 *  健康档案消息控件
 */
public class MsgViewHolderHealth extends MsgViewHolderBase {
    private ImageView img_icon;
    private TextView tv_subtitle;

    private TextView tv_name;
    private TextView tv_sex_age;
    private TextView tv_diabetestype;
    private TextView tv_confirmed;

    @Override
    public void setNameTextView() {
        // Adds 6dp of left padding before the shared helper fills in the name. The cast means this
        // holder only works for ChatRoomMessage instances; any other message type throws
        // ClassCastException here.
        nameContainer.setPadding(ScreenUtil.dip2px(6f), 0, 0, 0);
        ChatViewHolderHelper.setNameTextView((ChatRoomMessage) message, nameTextView, nameIconView, context);
    }

    @Override
    protected void inflateContentView() {
        img_icon = (ImageView) findViewById(R.id.message_item_health_img_icon);
        tv_subtitle = (TextView) findViewById(R.id.message_item_health_tv_subtitle);
        tv_name = (TextView) findViewById(R.id.message_item_health_tv_name);
        tv_sex_age = (TextView) findViewById(R.id.message_item_health_tv_sex_age);
        tv_diabetestype = (TextView) findViewById(R.id.message_item_health_tv_diabetestype);
        tv_confirmed = (TextView) findViewById(R.id.message_item_health_tv_confirmed);
    }

    @Override
    protected void bindContentView() {
        // A message with no attachment is left unbound, because refreshContent would otherwise
        // dereference a null attachment.
        if (message.getAttachment() == null) {
            return;
        }
        refreshContent();
    }

    private void refreshContent() {
        // Assumes the attachment is a HealthAttachment; any other attachment type fails the cast.
        HealthAttachment attachment = (HealthAttachment) message.getAttachment();

        img_icon.setBackgroundResource(R.drawable.message_item_icon_health);
        tv_subtitle.setText(ResLoader.String(context, R.string.input_panel_health));

        tv_name.setText(attachment.getName());
        // Sex code 0 maps to 男 and every other value maps to 女. Both the sex text and the age fill
        // the resource format string under the default locale, so sex 1 with age 42 passes "女" and
        // 42.
        tv_sex_age.setText(String.format(Locale.getDefault(), ResLoader.String(context, R.string.message_item_health_sex_age), attachment.getSex() == 0 ? "男" : "女", attachment.getAge()));
    }

    @Override
    protected void onItemClick() {
        HealthAttachment attachment = (HealthAttachment) message.getAttachment();

        // The screen is opened for the sender id stored inside the attachment, not for the
        // message's own sender.
        HealthDocActivity.start(context, attachment.getSenderId());
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_health;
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
