// Stand-in for the NetEase IM SDK (public API): a chat-room notification body: operator, its nick, target accounts and nicks, extension.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ChatRoomNotificationAttachment extends NotificationAttachment {
    private static final long serialVersionUID = 1L;

    private String operator;
    private String operatorNick;
    private ArrayList<String> targets = new ArrayList<>();
    private ArrayList<String> targetNicks = new ArrayList<>();

    @Override
    public void parse(JSONObject data) {
        super.parse(data);
        if (data == null) {
            return;
        }
        operator = data.optString("operator", null);
        operatorNick = data.optString("opeNick", null);
        readArray(data.optJSONArray("target"), targets);
        readArray(data.optJSONArray("tarNick"), targetNicks);
    }

    private static void readArray(JSONArray array, ArrayList<String> into) {
        into.clear();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                into.add(array.optString(i));
            }
        }
    }

    public String getOperator() {
        return operator;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public ArrayList<String> getTargets() {
        return targets;
    }

    public ArrayList<String> getTargetNicks() {
        return targetNicks;
    }
}
