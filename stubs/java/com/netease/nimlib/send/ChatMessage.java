// Stand-in for NetEase IM SDK internals: the message object behind IMMessage and ChatRoomMessage. The attachment travels as
// text (getAttachStr); a received message gets its attachment back from that text through the
// registered parsers, so custom attachments really round-trip their JSON.
package com.netease.nimlib.send;

import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ChatMessage implements ChatRoomMessage {
    private static final long serialVersionUID = 1L;

    public String uuid;
    public int msgTypeValue = MsgTypeEnum.undef.getValue();
    public String sessionId;
    public SessionTypeEnum sessionType;
    public long time;
    /** The remote extension as JSON text. */
    public String remoteExtension;
    public String attachmentId;
    public String pushPayload;

    private String fromAccount;
    private String fromNick;
    private String content;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private MsgAttachment attachment;
    private String attachStr;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;
    private Map<String, Object> localExtension;
    private CustomMessageConfig config;
    private String pushContent;
    private ChatRoomMessageExtension chatRoomMessageExtension;

    /** A new outgoing message with a fresh uuid. */
    public static ChatMessage createOutgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        return initOutgoing(new ChatMessage(), sessionId, sessionType, type);
    }

    public static <T extends ChatMessage> T initOutgoing(T message, String sessionId, SessionTypeEnum sessionType,
                                                         MsgTypeEnum type) {
        message.setUuid(UUID.randomUUID().toString().replace("-", ""));
        message.setSessionId(sessionId);
        message.setSessionType(sessionType);
        message.setMsgTypeValue(type.getValue());
        message.setTime(System.currentTimeMillis());
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.sending);
        return message;
    }

    /**
     * The copy another account receives: same uuid, sender, time and text, direction In, and the
     * attachment carried only as its sent JSON.
     */
    public ChatMessage copyForReceiver() {
        ChatMessage copy = getSessionType() == SessionTypeEnum.ChatRoom ? new a_2() : new ChatMessage();
        copy.setUuid(getUuid());
        copy.setSessionId(getSessionId());
        copy.setSessionType(getSessionType());
        copy.setMsgTypeValue(getMsgType().getValue());
        copy.setTime(getTime());
        copy.remoteExtension = remoteExtension;
        copy.pushPayload = pushPayload;
        copy.setFromAccount(getFromAccount());
        copy.fromNick = fromNick;
        copy.setContent(getContent());
        copy.setAttachStr(getAttachStr(true));
        copy.setDirect(MsgDirectionEnum.In);
        copy.setStatus(MsgStatusEnum.success);
        copy.config = config;
        copy.pushContent = pushContent;
        copy.chatRoomMessageExtension = chatRoomMessageExtension;
        return copy;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionTypeEnum sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return MsgTypeEnum.typeOfValue(msgTypeValue);
    }

    public void setMsgTypeValue(int msgTypeValue) {
        this.msgTypeValue = msgTypeValue;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public void setFromAccount(String account) {
        this.fromAccount = account;
    }

    @Override
    public String getFromNick() {
        if (fromNick == null && chatRoomMessageExtension != null) {
            return chatRoomMessageExtension.getSenderNick();
        }
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    /** Parsed from the attachment text on first use when only the text is known. */
    @Override
    public MsgAttachment getAttachment() {
        if (attachment == null && attachStr != null && attachStr.length() > 0) {
            attachment = LocalServer.parseAttachment(getMsgType().getValue(), attachStr);
        }
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
        this.attachStr = null;
    }

    /** The attachment as text: the object's JSON when there is one, else the raw text received. */
    public String getAttachStr(boolean send) {
        if (attachment != null) {
            return attachment.toJson(send);
        }
        return attachStr;
    }

    public void setAttachStr(String attachStr) {
        this.attachStr = attachStr;
        this.attachment = null;
    }

    /** The attachment text as received (null: none); a parsed attachment is dropped. */
    public void setRawAttachment(String raw) {
        setAttachStr(raw);
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return toMap(remoteExtension);
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension == null ? null : new JSONObject(remoteExtension).toString();
    }

    public String getRemoteExtensionString(boolean send) {
        return remoteExtension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension extension) {
        this.chatRoomMessageExtension = extension;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid != null && uuid.equals(message.getUuid());
    }

    /** Top-level keys of a JSON object; nested objects and arrays stay JSON values. Null for none. */
    private static Map<String, Object> toMap(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ChatMessage{uuid=" + getUuid() + ", session=" + getSessionType() + "/" + getSessionId() + ", type="
                + getMsgType() + ", from=" + fromAccount + ", status=" + status + "}";
    }
}
