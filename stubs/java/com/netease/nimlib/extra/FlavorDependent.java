// Stand-in for NetEase IM SDK internals: parses attachments whose kind depends on the SDK build flavour (AV-chat records,
// unknown notifications). This stand-in has no such flavour, so it parses nothing.
package com.netease.nimlib.extra;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import org.json.JSONObject;

public final class FlavorDependent {
    private static final FlavorDependent INSTANCE = new FlavorDependent();

    public static FlavorDependent getInstance() {
        return INSTANCE;
    }

    public MsgAttachment parse(MsgTypeEnum type, JSONObject json) {
        return null;
    }
}
