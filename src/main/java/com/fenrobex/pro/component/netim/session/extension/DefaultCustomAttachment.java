/*
 * Keeps an unrecognised custom payload as JSON text under type 0, so that packing it again writes
 * back the same data.
 */
package com.fenrobex.pro.component.netim.session.extension;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未识别类型的自定义消息附件，原样保存data内容
 */
public class DefaultCustomAttachment extends CustomAttachment {
    private String content;

    // 在解析函数中调用
    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toString();
    }

    @Override
    protected JSONObject packData() {
        // With no content yet, an empty object is returned, so toJson gives {"type":0,"data":{}}.
        JSONObject object = new JSONObject();
        try {
            if (content != null) {
                object = new JSONObject(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public String getContent() {
        return content;
    }
}
