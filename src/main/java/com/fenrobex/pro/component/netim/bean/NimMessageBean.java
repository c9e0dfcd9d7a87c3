/*
 * Holds one chat room message record in flat string form, the element type of NimMsgResponseBean's
 * list, and rebuilds the messaging SDK objects from it. convert2ChatRoomMessage drives the
 * conversion: it calls getAttachment and getChatRoomMessageExtension, takes the send time from
 * getTime, and branches on getMsgTypeEnum. JSON failures in ext, fromExt and notification payloads
 * are caught, so a bad field leaves only that part unset. msgType must be non-null and
 * roleinfoTimetag must be a number string, or the conversion throws.
 */
package com.fenrobex.pro.component.netim.bean;

import android.text.TextUtils;

import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.component.netim.data.NetIMDataModule;
import com.fenrobex.pro.component.netim.session.extension.CustomAttachParser;
import com.google.gson.Gson;
import com.netease.nimlib.send.a_2;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NimMessageBean implements Serializable {

    private static final long serialVersionUID = 2344663785022315517L;

    private int id;

    private String eventType;
    private int roomId;
    private String msgType;
    /**
     * Preferred time source: getTime uses it when StringUtil.pureNum accepts it, and otherwise
     * falls back to the formatted timestamp field.
     */
    private String msgTimestamp;
    /**
     * Holds the body for text messages and the payload that getAttachment parses for the other
     * types.
     */
    private String attach;

    /**
     * A JSON object string that becomes the message's remote extension map; an empty value means
     * none.
     */
    private String ext;
    private String fromAccount;
    private String fromAvator;
    private String fromNick;
    private String fromClientType;
    /**
     * Sender extension; getChatRoomMessageExtension may overwrite this field with a stripped copy
     * when it is not valid JSON.
     */
    private String fromExt;
    private String msgidClient;
    private int resendFlag;
    /**
     * Must hold a number string, because getChatRoomMessageExtension passes it to Long.valueOf.
     */
    private String roleinfoTimetag;
    private String antispam;
    /**
     * Uses the pattern yyyy-MM-dd HH:mm:ss and is read only when msgTimestamp is not a pure
     * number.
     */
    private String timestamp;

    public NimMessageBean() {

    }

    public NimMessageBean(int id, String eventType, int roomId, String msgType, String msgTimestamp, String attach,
                          String ext, String fromAccount, String fromAvator, String fromNick, String fromClientType,
                          String fromExt, String msgidClient, int resendFlag, String roleinfoTimetag, String antispam,
                          String timestamp) {
        super();
        this.id = id;
        this.eventType = eventType;
        this.roomId = roomId;
        this.msgType = msgType;
        this.msgTimestamp = msgTimestamp;
        this.attach = attach;
        this.ext = ext;
        this.fromAccount = fromAccount;
        this.fromAvator = fromAvator;
        this.fromNick = fromNick;
        this.fromClientType = fromClientType;
        this.fromExt = fromExt;
        this.msgidClient = msgidClient;
        this.resendFlag = resendFlag;
        this.roleinfoTimetag = roleinfoTimetag;
        this.antispam = antispam;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Logs only the length of fromAvator, not its value, and leaves out the id, room and
        // client fields.
        return "NimMessageBean [msgType=" + msgType + ", msgTimestamp=" + msgTimestamp + ", attach=" + attach + ", ext="
                + ext + ", fromAccount=" + fromAccount + ", fromAvator="
                + (fromAvator == null ? "fromAvator is null " : fromAvator.length()) + ", fromNick=" + fromNick
                + ", roleinfoTimetag=" + roleinfoTimetag + "]";
    }

    /**
     * Builds the SDK message from this record. Status is always set to success and the attach
     * status to the default, whatever the record holds; resendFlag and antispam are not copied.
     */
    public a_2 convert2ChatRoomMessage() {
        a_2 msg = new a_2();
        msg.setAttachment(getAttachment());
        msg.setAttachStatus(AttachStatusEnum.def);

        ChatRoomMessageExtension ChatRoomMessageExtension = getChatRoomMessageExtension();
        ChatRoomMessageExtension.setSenderExtension(ChatRoomMessageExtension.getSenderExtension());
        msg.setChatRoomMessageExtension(ChatRoomMessageExtension);
        // Only text messages get a content string, taken from attach; for every other type the
        // same string goes through getAttachment instead.
        msg.setContent(getMsgTypeEnum() == MsgTypeEnum.text ? attach : null);
        // Direction is Out when the sender account equals the logged-in account reported by
        // NetIMDataModule, and In otherwise.
        msg.setDirect(
                TextUtils.equals(fromAccount, NetIMDataModule.getUserAccount()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In);
        msg.e = getTime();
        msg.c_3 = SessionTypeEnum.ChatRoom;
        msg.b_3 = roomId + "";
        msg.d = getMsgTypeEnum().getValue();
        msg.setFromAccount(fromAccount);
        // An empty ext sets the remote extension to null; an ext that is not valid JSON leaves it
        // unset without failing the conversion.
        try {
            msg.setRemoteExtension(TextUtils.isEmpty(ext) ? null : new Gson().fromJson(ext, Map.class));
        } catch (Exception e) {

        }
        msg.setStatus(MsgStatusEnum.success);
        return msg;
    }

    /**
     * Picks the attachment class from the message type, e.g. msgType picture maps to image and
     * builds an ImageAttachment from attach. Text, avchat, undef and any other type return null.
     */
    public MsgAttachment getAttachment() {
        MsgAttachment attachment = null;
        switch (getMsgTypeEnum()) {
            case custom:
                attachment = new CustomAttachParser().parse(attach);
                break;
            case audio:
                attachment = new AudioAttachment(attach);
                break;
            case image:
                attachment = new ImageAttachment(attach);
                break;
            case video:
                attachment = new VideoAttachment(attach);
                break;
            case notification:
                attachment = new ChatRoomNotificationAttachment();
                // A malformed notification payload prints its stack trace and returns the
                // notification attachment unparsed, not null.
                try {
                    ((ChatRoomNotificationAttachment) attachment).parse(new JSONObject(attach));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return attachment;
    }

    /**
     * Maps the server's msgType name to the SDK enum without regard to case; msgType must be
     * non-null because toLowerCase is called on it.
     */
    public MsgTypeEnum getMsgTypeEnum() {
        MsgTypeEnum msgTypeEnum;
        // e.g. PICTURE lowercases to picture and becomes image, while netcall_audio and
        // netcall_vedio both become avchat.
        if (TextUtils.equals("picture", msgType.toLowerCase())) {// 图片
            msgTypeEnum = MsgTypeEnum.image;
        } else if (TextUtils.equals("netcall_audio", msgType.toLowerCase())
                || TextUtils.equals("netcall_vedio", msgType.toLowerCase())) {// 音视频
            msgTypeEnum = MsgTypeEnum.avchat;
        } else {
            // Other names must match an enum constant's name after lowercasing, e.g. TEXT becomes
            // text; valueOf throws for a name with no match, and that name falls to undef.
            try {
                msgTypeEnum = MsgTypeEnum.valueOf(msgType.toLowerCase());
            } catch (Exception e) {
                msgTypeEnum = MsgTypeEnum.undef;
            }
        }

        return msgTypeEnum;

    }

    /**
     * Reads msgTimestamp as a long, e.g. "12345" gives 12345, and otherwise parses timestamp with
     * the pattern yyyy-MM-dd HH:mm:ss through TimeUtil.
     */
    public long getTime() {
        if (StringUtil.pureNum(msgTimestamp)) {
            return Long.valueOf(msgTimestamp);
        }
        return TimeUtil.getInstance().dateStr2Long(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    @SuppressWarnings("rawtypes")
    public ChatRoomMessageExtension getChatRoomMessageExtension() {

        ChatRoomMessageExtension extension = new ChatRoomMessageExtension();
        extension.setRoleInfoTimeTag(Long.valueOf(roleinfoTimetag));
        extension.setSenderAvatar(fromAvator);
        extension.setSenderNick(fromNick);
        try {
            // First tries fromExt as a JSON object; if Gson rejects it, the catch below falls back
            // to the key:value parser.
            extension.setSenderExtension(new Gson().fromJson(fromExt, Map.class));
        } catch (Exception e) {
            // 不是合法 JSON 时，去掉括号和引号后按 key:value,key:value 解析
            try {
                // These replacements rewrite the fromExt field itself, so later getFromExt calls
                // return the stripped text. They remove every brace, quote and square bracket,
                // including any inside values.
                fromExt = fromExt.replace("{", "");
                fromExt = fromExt.replace("}", "");
                fromExt = fromExt.replace("\"", "");
                fromExt = fromExt.replace("[", "");
                fromExt = fromExt.replace("]", "");
                // A failure here is also ignored, which leaves the sender extension unset.
                extension.setSenderExtension(name(fromExt));
            } catch (Exception e2) {

            }

        }
        return extension;

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Map<String, Object> name(String nameString) {

        Map<String, Object> name = new HashMap();
        int indexOf = nameString.indexOf(":");
        int indexOf2 = nameString.indexOf(",");
        if (indexOf != -1) {
            String substring = nameString.substring(0, indexOf);
            String substring2 = indexOf2 == -1 ? nameString.substring(indexOf + 1)
                    : nameString.substring(indexOf + 1, indexOf2);
            name.put(substring, substring2);
            // Stops when there is no comma or the comma is the last character, so "a:1," adds only
            // a=1. putAll lets a later duplicate win, e.g. "a:1,a:2" gives a=2.
            if (indexOf2 != -1 && indexOf2 != nameString.length() - 1) {
                nameString = nameString.substring(indexOf2 + 1);
                name.putAll(name(nameString));
            }
        }

        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(String msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromAvator() {
        return fromAvator;
    }

    public void setFromAvator(String fromAvator) {
        this.fromAvator = fromAvator;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getFromClientType() {
        return fromClientType;
    }

    public void setFromClientType(String fromClientType) {
        this.fromClientType = fromClientType;
    }

    public String getFromExt() {
        return fromExt;
    }

    public void setFromExt(String fromExt) {
        this.fromExt = fromExt;
    }

    public String getMsgidClient() {
        return msgidClient;
    }

    public void setMsgidClient(String msgidClient) {
        this.msgidClient = msgidClient;
    }

    public int getResendFlag() {
        return resendFlag;
    }

    public void setResendFlag(int resendFlag) {
        this.resendFlag = resendFlag;
    }

    public String getRoleinfoTimetag() {
        return roleinfoTimetag;
    }

    public void setRoleinfoTimetag(String roleinfoTimetag) {
        this.roleinfoTimetag = roleinfoTimetag;
    }

    public String getAntispam() {
        return antispam;
    }

    public void setAntispam(String antispam) {
        this.antispam = antispam;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
