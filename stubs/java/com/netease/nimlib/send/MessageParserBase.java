// Stand-in for NetEase IM SDK internals: shared steps of the message parsers. applyExtra reads the
// packet's extra field (a JSON object); the stand-in takes the push payload from it.
package com.netease.nimlib.send;

import com.netease.nimlib.util.JsonUtil;

import org.json.JSONObject;

public class MessageParserBase {
    protected static void applyExtra(ChatMessage message, String extra) {
        JSONObject json = JsonUtil.parse(extra);
        if (json != null && json.has("payload")) {
            message.pushPayload = json.optString("payload");
        }
    }
}
