package com.fenrobex.pro.component.netim.session.viewholder;

import android.text.TextUtils;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderNotification;

import java.util.Map;

/**
 * 提醒消息：居中显示。文字取消息扩展字段中的"content"，没有时取消息内容。
 */
public class MsgViewHolderTip extends MsgViewHolderNotification {

    @Override
    protected void bindContentView() {
        String text = null;
        Map<String, Object> content = message.getRemoteExtension();
        if (content != null && content.get("content") != null) {
            text = String.valueOf(content.get("content"));
        }
        if (TextUtils.isEmpty(text)) {
            text = message.getContent();
        }
        notificationTextView.setText(text);
    }
}
