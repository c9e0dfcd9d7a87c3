/*
 * Base for the app's custom message attachments. It keeps the type and leaves the data object to
 * subclasses, so toJson and fromJson move a subclass's fields in and out of the type-and-data
 * envelope that CustomAttachParser handles.
 */
package com.fenrobex.pro.component.netim.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

/**
 * 自定义附件的基类，其他自定义附件需要继承自本类
 */
public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    public CustomAttachment() {
    }

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * 解析附件内容
     */
    public void fromJson(JSONObject data) {
        // A null or empty data object skips parseData, leaving the fields as the constructor set
        // them.
        if (data != null && data.length() > 0) {
            parseData(data);
        }
    }

    /**
     * 将自定义附件内容打包成字符串，以便发送
     */
    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    /**
     * 子类重写，解析data
     *
     * @param data
     */
    protected abstract void parseData(JSONObject data);

    /**
     * 子类重写，data中的内容
     */
    protected abstract JSONObject packData();
}
