// Stand-in for the NetEase IM SDK (public API): the body of a team or chat-room notification: its type ("id") and its "data" object.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationAttachment implements MsgAttachment {
    private static final long serialVersionUID = 1L;

    private NotificationType type;
    /** The "data" object as text, kept so toJson gives back what was parsed. */
    private String data;

    public NotificationType getType() {
        return type;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }

    /** Reads the "data" object; subclasses read their own keys and call super. */
    public void parse(JSONObject data) {
        this.data = data == null ? null : data.toString();
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", type == null ? NotificationType.undefined.getValue() : type.getValue());
            if (data != null) {
                json.put("data", new JSONObject(data));
            }
        } catch (JSONException e) {
            // data came from a JSONObject, so it parses again
        }
        return json.toString();
    }
}
