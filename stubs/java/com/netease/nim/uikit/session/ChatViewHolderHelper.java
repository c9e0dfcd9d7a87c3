// Stand-in for the NetEase UIKit (this app's fork): shows a chat-room sender's name above a message.
// The name is the nick the sender entered the room with, else the "name" of the sender's room
// extension, else the account; the role icon stays hidden.
package com.netease.nim.uikit.session;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;

import java.util.Map;

public class ChatViewHolderHelper {

    public static void setNameTextView(ChatRoomMessage message, TextView text, ImageView imageView, Context context) {
        if (message == null || text == null) {
            return;
        }
        text.setText(getSenderName(message));
        text.setVisibility(View.VISIBLE);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    public static String getSenderName(ChatRoomMessage message) {
        ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
        if (extension != null) {
            if (!TextUtils.isEmpty(extension.getSenderNick())) {
                return extension.getSenderNick();
            }
            Map<String, Object> ext = extension.getSenderExtension();
            if (ext != null && ext.get("name") != null && !TextUtils.isEmpty(String.valueOf(ext.get("name")))) {
                return String.valueOf(ext.get("name"));
            }
        }
        return message.getFromAccount();
    }
}
