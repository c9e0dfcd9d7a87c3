/*
 * Maps integer message types to parsers that turn a serialized attachment string into a
 * MsgAttachment. The constructor fills the table with built-in parsers, registerParser adds or
 * replaces entries, and parseAttachment looks up the type and runs the matching parser. Media
 * types share one switch-based parser keyed by the type it was registered for. Avchat and
 * notification payloads are read as JSON, and whatever the built-in code does not handle is passed
 * to FlavorDependent. Lookup and registration share the lock on the parsers map, while parsing
 * itself runs outside it.
 */
package com.netease.nimlib.send;

import android.util.SparseArray;

import com.netease.nimlib.extra.FlavorDependent;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.team.model.DismissAttachment;
import com.netease.nimlib.sdk.team.model.LeaveTeamAttachment;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.netease.nimlib.util.JsonUtil;

import org.json.JSONObject;

/**
 * 消息体解析器注册中心
 */
public final class AttachmentParserRegistry {
    /**
     * Keyed by message type value; every read and write locks on this map itself, so a parser
     * registered from another thread is seen by later lookups.
     */
    private SparseArray<MsgAttachmentParser> parsers = new SparseArray<>();

    public AttachmentParserRegistry() {
        // 注册默认解析器
        registerDefault(MsgTypeEnum.image.getValue());
        registerDefault(MsgTypeEnum.audio.getValue());
        registerDefault(MsgTypeEnum.video.getValue());
        registerDefault(MsgTypeEnum.location.getValue());
        registerDefault(MsgTypeEnum.file.getValue());
        // Notification and avchat get dedicated JSON-reading parsers instead of
        // TypedAttachmentParser.
        registerParser(MsgTypeEnum.notification.getValue(), new NotificationParser());
        registerParser(MsgTypeEnum.avchat.getValue(), new AvChatParser());
    }

    /**
     * 将消息体序列为所定义的类型
     *
     * @param msgType 消息类型对应的枚举值
     * @param message 消息序列化到字符串后的内容
     */
    public final MsgAttachment parseAttachment(int msgType, String message) {
        // Returns null when no parser is registered for msgType, when the parser throws, or when
        // the parser itself returns null; exceptions are printed, not rethrown.
        MsgAttachmentParser parser;
        // Only the lookup is locked; the parse runs unlocked, so a slow parser does not block
        // registration or other lookups.
        synchronized (parsers) {
            parser = parsers.get(msgType);
        }
        if (parser != null) {
            try {
                return parser.parse(message);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * SparseArray.put replaces any existing entry, so registering for a built-in type such as the
     * image value overrides the default parser, and a null parser makes later lookups for that
     * type return null.
     */
    public final void registerParser(int msgType, MsgAttachmentParser parser) {
        synchronized (parsers) {
            parsers.put(msgType, parser);
        }
    }

    private void registerDefault(int msgType) {
        registerParser(msgType, new TypedAttachmentParser(msgType));
    }

    /**
     * Builds a media attachment from the raw string, choosing the class by the type code fixed at
     * construction; a code outside the listed cases yields null.
     */
    private static final class TypedAttachmentParser implements MsgAttachmentParser {
        private int msgType;

        TypedAttachmentParser(int msgType) {
            this.msgType = msgType;
        }

        @Override
        public final MsgAttachment parse(String message) {
            // 系统默认情况下静态支持的富媒体类型
            switch (msgType) {
                case 1:
                    return new ImageAttachment(message);
                case 2:
                    return new AudioAttachment(message);
                case 3:
                    return new VideoAttachment(message);
                case 4:
                    return new LocationAttachment(message);
                case 6:
                    return new FileAttachment(message);
            }
            return null;
        }
    }

    private static final class AvChatParser implements MsgAttachmentParser {

        @Override
        public final MsgAttachment parse(String message) {
            // A null result from JsonUtil.parse yields a null attachment rather than a call to
            // FlavorDependent.
            JSONObject jsonObject = JsonUtil.parse(message);
            if (jsonObject != null)
                return FlavorDependent.getInstance().parse(MsgTypeEnum.avchat, jsonObject);
            return null;
        }
    }

    /**
     * Reads the numeric "id" field to pick a team or chat room attachment class, then fills that
     * object from the nested "data" object.
     */
    private static final class NotificationParser implements MsgAttachmentParser {

        @Override
        public final MsgAttachment parse(String message) {
            NotificationAttachment notificationAttachment = null;
            try {
                JSONObject jsonObject = new JSONObject(message);
                NotificationType type = NotificationType.typeOfValue(JsonUtil.getInt(jsonObject, "id"));

                switch (type) {
                    case AcceptInvite:
                    case PassTeamApply:
                    case TransferOwner:
                    case AddTeamManager:
                    case RemoveTeamManager:
                    case InviteMember:
                    case KickMember:
                        notificationAttachment = new MemberChangeAttachment();
                        break;
                    case UpdateTeam:
                        notificationAttachment = new UpdateTeamAttachment();
                        break;
                    case LeaveTeam:
                        notificationAttachment = new LeaveTeamAttachment();
                        break;
                    case DismissTeam:
                        notificationAttachment = new DismissAttachment();
                        break;
                    case ChatRoomManagerAdd:
                    case ChatRoomManagerRemove:
                    case ChatRoomMemberIn:
                    case ChatRoomMemberExit:
                    case ChatRoomMemberBlackAdd:
                    case ChatRoomMemberBlackRemove:
                    case ChatRoomMemberMuteAdd:
                    case ChatRoomMemberMuteRemove:
                    case ChatRoomCommonAdd:
                    case ChatRoomCommonRemove:
                    case ChatRoomInfoUpdated:
                    case ChatRoomMemberKicked:
                    case ChatRoomClose:
                        notificationAttachment = new ChatRoomNotificationAttachment();
                        break;
                    default:
                        // Unlisted types skip setType and the data step: the whole JSON object
                        // goes to FlavorDependent and its result is returned as is.
                        return FlavorDependent.getInstance().parse(MsgTypeEnum.notification, jsonObject);
                }
                // One class serves several types, for example MemberChangeAttachment covers seven,
                // so setType is what records which one applied.
                notificationAttachment.setType(type);
                notificationAttachment.parse(jsonObject.getJSONObject("data"));

            } catch (Exception e) {
                // Any JSON error, such as a missing "data" object, is logged here instead of being
                // thrown to the caller.
                Logger.log("Attach", "parse attachment error: " + e);
            }

            return notificationAttachment;
        }
    }
}
