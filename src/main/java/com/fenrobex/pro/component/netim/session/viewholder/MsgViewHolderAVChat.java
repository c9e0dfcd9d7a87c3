package com.fenrobex.pro.component.netim.session.viewholder;

import com.netease.nim.uikit.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;

import java.util.Locale;

/**
 * 音视频通话记录消息：通话类型和结果，接通的显示通话时长。
 */
public class MsgViewHolderAVChat extends MsgViewHolderText {

    @Override
    protected void bindContentView() {
        if (!(message.getAttachment() instanceof AVChatAttachment)) {
            super.bindContentView();
            return;
        }
        AVChatAttachment attachment = (AVChatAttachment) message.getAttachment();
        String type = attachment.getType() == AVChatType.VIDEO ? "视频通话" : "语音通话";
        String result;
        if (attachment.getState() == AVChatRecordState.Success) {
            int duration = attachment.getDuration();
            result = String.format(Locale.getDefault(), "通话时长 %02d:%02d", duration / 60, duration % 60);
        } else if (attachment.getState() == AVChatRecordState.Missed) {
            result = isReceivedMessage() ? "未接听" : "对方未接听";
        } else {
            result = "未接通";
        }
        bodyTextView.setText(type + " " + result);
    }
}
