// Stand-in for the NetEase UIKit: the centred row for tip and notification messages when the app
// registers no tip row of its own.
package com.netease.nim.uikit.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.R;

import java.util.Map;

public class MsgViewHolderNotification extends MsgViewHolderBase {

    protected TextView notificationTextView;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected void inflateContentView() {
        notificationTextView = (TextView) findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected void bindContentView() {
        String text = message.getContent();
        Map<String, Object> ext = message.getRemoteExtension();
        if (TextUtils.isEmpty(text) && ext != null && ext.get("content") != null) {
            text = String.valueOf(ext.get("content"));
        }
        notificationTextView.setText(text);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
