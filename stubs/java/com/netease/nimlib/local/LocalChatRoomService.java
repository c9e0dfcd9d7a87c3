// Stand-in for the NetEase IM SDK: the in-process ChatRoomService (no counterpart in the real SDK).
// Rooms and their fixed members are made by tests with LocalServer.createChatRoom.
package com.netease.nimlib.local;

import com.netease.nimlib.dispatch.EventStore;
import com.netease.nimlib.dispatch.ObserverNotifier;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.send.ChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LocalChatRoomService implements ChatRoomService {

    /**
     * 415 when nobody is logged in, 404 for an unknown room, 13003 when blacklisted. On success the
     * account is in the room as its fixed member entry (or a new guest), carrying the extension,
     * nick and avatar given; observeOnlineStatus sees CONNECTING, LOGINING, LOGINED.
     */
    @Override
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String roomId = data.getRoomId();
        EnterChatRoomResultData result = null;
        int code;
        synchronized (LocalServer.LOCK) {
            String me = LocalServer.accountLocked();
            LocalServer.RoomRecord room = LocalServer.roomLocked(roomId);
            if (me == null) {
                code = LocalServer.NOT_LOGGED_IN;
            } else if (room == null) {
                code = LocalServer.NOT_FOUND;
            } else if (room.blacklist.contains(me)) {
                code = LocalServer.ROOM_BLACKLISTED;
            } else {
                code = LocalServer.OK;
                ChatRoomMember member = room.members.get(me);
                if (member == null) {
                    member = new ChatRoomMember();
                    member.setAccount(me);
                    member.setRoomId(roomId);
                    member.setMemberType(MemberType.GUEST);
                    room.members.put(me, member);
                }
                if (data.getExtension() != null) {
                    member.setExtension(data.getExtension());
                }
                if (data.getNick() != null) {
                    member.setNick(data.getNick());
                }
                if (data.getAvatar() != null) {
                    member.setAvatar(data.getAvatar());
                }
                member.setOnline(true);
                member.setEnterTime(System.currentTimeMillis());
                member.setUpdateTime(member.getEnterTime());
                room.online.add(me);
                room.info.setOnlineUserCount(room.online.size());
                result = new EnterChatRoomResultData(roomId, code, StatusCode.LOGINED, room.info, member);
            }
        }
        if (result != null) {
            ObserverNotifier.notifyChatRoomOnlineStatus(new ChatRoomStatusChangeData(StatusCode.CONNECTING, roomId));
            ObserverNotifier.notifyChatRoomOnlineStatus(new ChatRoomStatusChangeData(StatusCode.LOGINING, roomId));
            ObserverNotifier.notifyChatRoomOnlineStatus(new ChatRoomStatusChangeData(StatusCode.LOGINED, roomId));
            Calls.succeed(result);
        } else {
            Calls.fail(code);
        }
        return null;
    }

    @Override
    public void exitChatRoom(String roomId) {
        synchronized (LocalServer.LOCK) {
            LocalServer.RoomRecord room = LocalServer.roomLocked(roomId);
            String me = LocalServer.accountLocked();
            if (room == null || me == null) {
                return;
            }
            room.online.remove(me);
            ChatRoomMember member = room.members.get(me);
            if (member != null) {
                member.setOnline(false);
            }
            room.info.setOnlineUserCount(room.online.size());
            room.buffer.reset();
        }
    }

    /** 415/404 as for entering, 404 also when not in the room, 13004 when muted. */
    @Override
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        // The resend argument is never read here; in the NetEase SDK it marks a resend of a
        // chat-room message whose first send failed.
        ChatMessage msg = (ChatMessage) message;
        int code;
        synchronized (LocalServer.LOCK) {
            String me = LocalServer.accountLocked();
            LocalServer.RoomRecord room = LocalServer.roomLocked(msg.getSessionId());
            ChatRoomMember member = room == null || me == null ? null : room.members.get(me);
            if (me == null) {
                code = LocalServer.NOT_LOGGED_IN;
            } else if (room == null || member == null || !room.online.contains(me)) {
                code = LocalServer.NOT_FOUND;
            } else if (member.isMuted()) {
                code = LocalServer.ROOM_MUTED;
            } else {
                code = LocalServer.OK;
            }
            msg.setFromAccount(me);
            msg.setDirect(MsgDirectionEnum.Out);
            if (code == LocalServer.OK) {
                msg.setTime(System.currentTimeMillis());
                msg.setStatus(MsgStatusEnum.success);
                if (msg.getChatRoomMessageExtension() == null) {
                    msg.setChatRoomMessageExtension(LocalServer.extensionOf(member));
                }
                room.messages.add(msg);
            } else {
                msg.setStatus(MsgStatusEnum.fail);
            }
        }
        ObserverNotifier.notifyChatRoomMsgStatus(msg);
        Calls.finish(code, null);
        return null;
    }

    @Override
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        List<ChatRoomMessage> result = new ArrayList<>();
        int code = LocalServer.OK;
        synchronized (LocalServer.LOCK) {
            LocalServer.RoomRecord room = LocalServer.roomLocked(roomId);
            if (room == null) {
                code = LocalServer.NOT_FOUND;
            } else {
                for (int i = room.messages.size() - 1; i >= 0 && (limit <= 0 || result.size() < limit); i--) {
                    ChatMessage message = room.messages.get(i);
                    if (startTime <= 0 || message.getTime() < startTime) {
                        result.add(message);
                    }
                }
            }
        }
        Calls.finish(code, result);
        return null;
    }

    @Override
    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        ChatRoomInfo info;
        synchronized (LocalServer.LOCK) {
            LocalServer.RoomRecord room = LocalServer.roomLocked(roomId);
            info = room == null ? null : room.info;
        }
        Calls.finish(info == null ? LocalServer.NOT_FOUND : LocalServer.OK, info);
        return null;
    }

    /**
     * NORMAL: the fixed members (creator, managers, normal members), online or not; GUEST: the guests
     * in the room; ONLINE_NORMAL: the fixed members in the room. Members entered before time (ms) when
     * time is above 0, at most limit of them.
     */
    @Override
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType memberQueryType,
                                                                   long time, int limit) {
        List<ChatRoomMember> result = new ArrayList<>();
        int code = LocalServer.OK;
        synchronized (LocalServer.LOCK) {
            LocalServer.RoomRecord room = LocalServer.roomLocked(roomId);
            if (room == null) {
                code = LocalServer.NOT_FOUND;
            } else {
                for (ChatRoomMember member : room.members.values()) {
                    boolean guest = member.getMemberType() == MemberType.GUEST;
                    boolean online = room.online.contains(member.getAccount());
                    boolean wanted;
                    if (memberQueryType == MemberQueryType.GUEST) {
                        wanted = guest && online;
                    } else if (memberQueryType == MemberQueryType.ONLINE_NORMAL) {
                        wanted = !guest && online;
                    } else {
                        wanted = !guest;
                    }
                    if (wanted && (time <= 0 || member.getEnterTime() < time)
                            && (limit <= 0 || result.size() < limit)) {
                        result.add(member);
                    }
                }
            }
        }
        Calls.finish(code, result);
        return null;
    }

    /**
     * Only the creator or a manager may kick (403), and not the creator or a manager (403); 404 when
     * the account is not in the room. A kicked logged-in account gets observeKickOutEvent.
     */
    @Override
    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        boolean kickedMe = false;
        int code;
        synchronized (LocalServer.LOCK) {
            String me = LocalServer.accountLocked();
            LocalServer.RoomRecord room = LocalServer.roomLocked(roomId);
            code = checkManager(me, room);
            ChatRoomMember target = room == null ? null : room.members.get(account);
            if (code == LocalServer.OK && (target == null || !room.online.contains(account))) {
                code = LocalServer.NOT_FOUND;
            }
            if (code == LocalServer.OK && isManager(target)) {
                code = LocalServer.NO_PERMISSION;
            }
            if (code == LocalServer.OK) {
                room.online.remove(account);
                target.setOnline(false);
                room.info.setOnlineUserCount(room.online.size());
                kickedMe = account.equals(me);
            }
        }
        if (kickedMe) {
            EventStore.publish(ChatRoomServiceObserver.class.getSimpleName() + "/observeKickOutEvent",
                    new ChatRoomKickOutEvent(roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER,
                            notifyExtension));
        }
        Calls.finish(code, null);
        return null;
    }

    /** Only the creator or a manager may (un)mute (403); 404 for an account that is not a member. */
    @Override
    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        ChatRoomMember target = null;
        int code;
        synchronized (LocalServer.LOCK) {
            String me = LocalServer.accountLocked();
            LocalServer.RoomRecord room = LocalServer.roomLocked(option.getRoomId());
            code = checkManager(me, room);
            if (code == LocalServer.OK) {
                target = room.members.get(option.getAccount());
                if (target == null) {
                    code = LocalServer.NOT_FOUND;
                } else {
                    target.setMuted(isAdd);
                    target.setUpdateTime(System.currentTimeMillis());
                }
            }
        }
        Calls.finish(code, target);
        return null;
    }

    private static int checkManager(String me, LocalServer.RoomRecord room) {
        if (me == null) {
            return LocalServer.NOT_LOGGED_IN;
        }
        if (room == null) {
            return LocalServer.NOT_FOUND;
        }
        return isManager(room.members.get(me)) ? LocalServer.OK : LocalServer.NO_PERMISSION;
    }

    private static boolean isManager(ChatRoomMember member) {
        return member != null
                && (member.getMemberType() == MemberType.CREATOR || member.getMemberType() == MemberType.ADMIN);
    }
}
