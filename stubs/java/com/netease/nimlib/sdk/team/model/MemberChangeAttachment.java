// Stand-in for the NetEase IM SDK (public API): the notification body saying team members changed; "ids" lists the accounts concerned.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class MemberChangeAttachment extends NotificationAttachment {
    private static final long serialVersionUID = 1L;

    private ArrayList<String> targets = new ArrayList<>();

    @Override
    public void parse(JSONObject data) {
        super.parse(data);
        targets.clear();
        JSONArray ids = data == null ? null : data.optJSONArray("ids");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                targets.add(ids.optString(i));
            }
        }
    }

    public ArrayList<String> getTargets() {
        return targets;
    }
}
