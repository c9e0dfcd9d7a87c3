package com.fenrobex.pro.component.netim.session.viewholder;

import android.text.TextUtils;

import com.fenrobex.pro.component.netim.session.extension.CustomAttachment;
import com.fenrobex.pro.component.netim.session.extension.DefaultCustomAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderText;

/**
 * 未单独注册显示方式的自定义消息：显示消息文字，没有文字时显示附件的类型和内容。
 */
public class MsgViewHolderDefCustom extends MsgViewHolderText {

    @Override
    protected void bindContentView() {
        String text = message.getContent();
        if (TextUtils.isEmpty(text) && message.getAttachment() instanceof CustomAttachment) {
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            text = "自定义消息 type: " + attachment.getType();
            if (attachment instanceof DefaultCustomAttachment) {
                text += ", data: " + ((DefaultCustomAttachment) attachment).getContent();
            }
        }
        bodyTextView.setText(text);
    }
}
