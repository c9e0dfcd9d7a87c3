// Stand-in for the NetEase UIKit: the row for text messages, and for messages no other row handles
// (their text, or a placeholder).
package com.netease.nim.uikit.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView bodyTextView;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        String text = message.getContent();
        if (message.getMsgType() != MsgTypeEnum.text && TextUtils.isEmpty(text)) {
            text = context.getString(R.string.nim_message_unsupported);
        }
        bodyTextView.setText(text);
    }
}
