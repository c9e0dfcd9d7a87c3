/*
 * Turns the JSON string of an incoming custom message into a typed attachment, and builds the
 * matching string for outgoing ones. Both directions use the envelope {"type": n, "data": {...}}.
 * parse reads type to pick a class and hands data to that class's fromJson, while packData writes
 * the envelope for CustomAttachment.toJson.
 */
package com.fenrobex.pro.component.netim.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONObject;

/**
 * 自定义消息附件解析器
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final long serialVersionUID = 8289754087776527754L;

    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = new JSONObject(json);
            // A missing or non-numeric type reads as 0, which matches no listed case and so falls
            // to DefaultCustomAttachment.
            int type = object.optInt(KEY_TYPE);
            // getJSONObject throws when data is missing or is not an object. The catch below then
            // prints the error and the method returns null instead of an attachment, as it does
            // for a malformed string.
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.ARTICLE:
                case CustomAttachmentType.SHOP:
                case CustomAttachmentType.COLLECTIONS_ARTICLE:
                case CustomAttachmentType.COLLECTIONS_SHOP:
                case CustomAttachmentType.DIARY:
                    // Five types share one class, which keeps the type it was given so that toJson
                    // writes it back unchanged.
                    attachment = new ArticleShopAttachment(type);
                    break;
                case CustomAttachmentType.CARD:
                    attachment = new CardAttachment();
                    break;
                case CustomAttachmentType.HEALTHDATA:
                    attachment = new HealthAttachment();
                    break;
                case CustomAttachmentType.REFERRAL:
                	attachment =new DepartmentAttachment();
                	break;
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            attachment.fromJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_TYPE, type);
            // A null data leaves the key out, giving for example {"type":6}. parse cannot read
            // that string back, since it needs data.
            if (data != null) {
                object.put(KEY_DATA, data);
            }
        } catch (Exception e) {
        }

        return object.toString();
    }
}
