/*
 * Keeps per-room member lists in memory. fetchRoomMembers fills them from the server, saveMyMember
 * records the current user's entry, and the message observer applies mute, blacklist, exit and
 * kick notifications once registerObservers(true) has been called. Entries are keyed by room id
 * and then account. The user's own entry sits both in myMembers and in the room's map as the same
 * object, so a notification updates both. Nothing expires on its own; only clearRoomCache and
 * clear drop entries.
 */
package com.fenrobex.pro.component.netim.chatroom.helper;

import android.text.TextUtils;

import com.netease.nim.uikit.cache.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 聊天室成员缓存：按聊天室保存查询到的成员和自己的成员信息，并根据聊天室通知（禁言、拉黑、
 * 被踢、离开）更新。
 */
public class ChatRoomMemberCache {

    /**
     * Single process-wide instance created when the class loads.
     */
    private static final ChatRoomMemberCache instance = new ChatRoomMemberCache();

    /** roomId -> (account -> member) */
    private final Map<String, Map<String, ChatRoomMember>> cache = new ConcurrentHashMap<>();

    /** roomId -> 自己的成员信息 */
    private final Map<String, ChatRoomMember> myMembers = new ConcurrentHashMap<>();

    public static ChatRoomMemberCache getInstance() {
        return instance;
    }

    public void clear() {
        cache.clear();
        myMembers.clear();
    }

    public void clearRoomCache(String roomId) {
        if (roomId == null) {
            return;
        }
        cache.remove(roomId);
        myMembers.remove(roomId);
    }

    /**
     * 保存自己在聊天室中的成员信息（需已设置roomId）。
     */
    public void saveMyMember(ChatRoomMember member) {
        if (member == null || TextUtils.isEmpty(member.getRoomId())) {
            return;
        }
        myMembers.put(member.getRoomId(), member);
        // Also stored in the room map, so lookups by account find it too.
        saveMember(member);
    }

    public ChatRoomMember getMyMember(String roomId) {
        return roomId == null ? null : myMembers.get(roomId);
    }

    public ChatRoomMember getChatRoomMember(String roomId, String account) {
        if (roomId == null || account == null) {
            return null;
        }
        Map<String, ChatRoomMember> members = cache.get(roomId);
        return members == null ? null : members.get(account);
    }

    private void saveMember(ChatRoomMember member) {
        if (member == null || TextUtils.isEmpty(member.getRoomId()) || TextUtils.isEmpty(member.getAccount())) {
            return;
        }
        Map<String, ChatRoomMember> members = cache.get(member.getRoomId());
        // The inner map is created on the first member saved for a room.
        if (members == null) {
            members = new ConcurrentHashMap<>();
            cache.put(member.getRoomId(), members);
        }
        members.put(member.getAccount(), member);
        // If this account is the user's own, myMembers is pointed at the newer object, so both
        // maps hold the same instance and later notifications change both.
        ChatRoomMember mine = myMembers.get(member.getRoomId());
        if (mine != null && member.getAccount().equals(mine.getAccount())) {
            myMembers.put(member.getRoomId(), member);
        }
    }

    /**
     * 分页查询聊天室成员并缓存。callback 可为 null；成功时回调成员列表，失败时回调 (false, null)。
     *
     * @param time  从该时间（或在线成员的加入时间）往前查，0 表示从现在
     * @param limit 最多条数
     */
    public void fetchRoomMembers(final String roomId, MemberQueryType memberQueryType, long time, int limit,
                                 final SimpleCallback<List<ChatRoomMember>> callback) {
        // An empty room id fails at once, before any request, with (false, null).
        if (TextUtils.isEmpty(roomId)) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, memberQueryType, time, limit)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        // Only code 200 counts as success; a 200 with a null list is reported as
                        // (true, null) and caches nothing.
                        boolean success = code == 200;
                        if (success && result != null) {
                            for (ChatRoomMember member : result) {
                                // Members returned without a room id get the queried one, since
                                // saveMember would otherwise drop them; null entries are skipped
                                // by saveMember.
                                if (member != null && TextUtils.isEmpty(member.getRoomId())) {
                                    member.setRoomId(roomId);
                                }
                                saveMember(member);
                            }
                        }
                        if (callback != null) {
                            callback.onResult(success, success ? result : null);
                        }
                    }
                });
    }

    public void registerObservers(boolean register) {
        // The same observer instance is passed both ways, so register(false) removes exactly what
        // register(true) added.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    private final Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null) {
                return;
            }
            for (ChatRoomMessage message : messages) {
                if (message != null && message.getMsgType() == MsgTypeEnum.notification
                        && message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                    // The message's session id serves as the room id.
                    handleNotification(message.getSessionId(), (ChatRoomNotificationAttachment) message.getAttachment());
                }
            }
        }
    };

    private void handleNotification(String roomId, ChatRoomNotificationAttachment attachment) {
        NotificationType type = attachment.getType();
        // Null targets become an empty list, so the loop does nothing.
        List<String> targets = attachment.getTargets() == null ? new ArrayList<String>() : attachment.getTargets();
        for (String account : targets) {
            ChatRoomMember member = getChatRoomMember(roomId, account);
            // Exit and kick remove the account whether or not it was cached; the own entry in
            // myMembers is left as it is.
            if (type == NotificationType.ChatRoomMemberExit || type == NotificationType.ChatRoomMemberKicked) {
                Map<String, ChatRoomMember> members = cache.get(roomId);
                if (members != null) {
                    members.remove(account);
                }
                continue;
            }
            // Mute and blacklist changes only touch members already cached, and they change the
            // stored object in place, so anyone holding it sees the change. Other notification
            // types are ignored.
            if (member == null) {
                continue;
            }
            if (type == NotificationType.ChatRoomMemberMuteAdd) {
                member.setMuted(true);
            } else if (type == NotificationType.ChatRoomMemberMuteRemove) {
                member.setMuted(false);
            } else if (type == NotificationType.ChatRoomMemberBlackAdd) {
                member.setInBlackList(true);
            } else if (type == NotificationType.ChatRoomMemberBlackRemove) {
                member.setInBlackList(false);
            }
        }
    }
}
