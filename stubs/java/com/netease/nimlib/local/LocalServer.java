// Stand-in for the NetEase IM SDK: the in-process "server" behind the service proxies (this class
// has no counterpart in the real SDK). It keeps one store per account (history, recent contacts,
// team mute switches), the teams, the chat rooms and the login state. The public static methods
// marked "test hook" are for tests and the start command only: they stand for what the real server
// and other clients would do (register an account, create a team or room, a patient sending a
// message). The app itself never calls them. The "backend hooks" are called by the replacement
// HTTP server (stubserver) where the app's backend would call the IM server's API.
package com.netease.nimlib.local;

import android.content.Context;

import com.netease.nimlib.chatroom.AddMessagesTask;
import com.netease.nimlib.chatroom.ChatRoomMessageBuffer;
import com.netease.nimlib.dispatch.EventStore;
import com.netease.nimlib.dispatch.ObserverNotifier;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.send.AttachmentParserRegistry;
import com.netease.nimlib.send.ChatMessage;
import com.netease.nimlib.send.RecentContactEntry;
import com.netease.nimlib.send.a_2;
import com.netease.nimlib.team.TeamImpl;
import com.netease.nimlib.team.TeamMemberImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LocalServer {

    /** Result codes used by the in-process services. */
    static final int OK = 200;
    static final int NO_PERMISSION = 403;
    static final int NOT_FOUND = 404;
    static final int PARAM_ERROR = 414;
    static final int NOT_LOGGED_IN = 415;
    static final int WRONG_TOKEN = 302;
    static final int TEAM_NOT_FOUND = 803;
    static final int NOT_TEAM_MEMBER = 804;
    static final int ROOM_BLACKLISTED = 13003;
    static final int ROOM_MUTED = 13004;

    static final Object LOCK = LocalServer.class;

    private static AttachmentParserRegistry parsers;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, AccountStore> stores = new HashMap<>();
    private static final Map<String, TeamRecord> teams = new LinkedHashMap<>();
    private static final Map<String, RoomRecord> rooms = new LinkedHashMap<>();
    private static final Map<String, Map<UserInfoFieldEnum, Object>> profiles = new HashMap<>();
    private static String account;
    private static StatusCode status = StatusCode.UNLOGIN;
    private static Context context;
    private static boolean installed;

    private LocalServer() {
    }

    /** Registers the in-process services with the proxy dispatcher (once). */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        EventStore.init();
        EventStore.register(AuthService.class, new LocalAuthService());
        EventStore.register(MsgService.class, new LocalMsgService());
        EventStore.register(TeamService.class, new LocalTeamService());
        EventStore.register(ChatRoomService.class, new LocalChatRoomService());
        EventStore.register(UserService.class, new LocalUserService());
        installed = true;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    /** The logged-in account, or null. */
    public static String getAccount() {
        synchronized (LOCK) {
            return account;
        }
    }

    public static StatusCode getStatus() {
        synchronized (LOCK) {
            return status;
        }
    }

    // ---------------------------------------------------------------- test hooks

    /**
     * Test hook: makes the server know the account's token. Once any account is registered, logins
     * of registered accounts must give that token (else 302); unregistered accounts log in with any
     * non-empty token.
     */
    public static void registerAccount(String account, String token) {
        synchronized (LOCK) {
            tokens.put(account, token);
        }
    }

    /** Test hook: a team created by the app's backend, with its owner among the members. */
    public static void createTeam(String tid, String name, String owner, List<String> members) {
        TeamRecord team = new TeamRecord(tid, name, owner);
        team.members.add(owner);
        if (members != null) {
            team.members.addAll(members);
        }
        synchronized (LOCK) {
            teams.put(tid, team);
        }
    }

    /** Test hook: a chat room with its fixed members (roles, extension, muted flags as given). */
    public static void createChatRoom(ChatRoomInfo info, List<ChatRoomMember> members) {
        RoomRecord room = new RoomRecord(info);
        if (members != null) {
            for (ChatRoomMember member : members) {
                member.setRoomId(info.getRoomId());
                room.members.put(member.getAccount(), member);
            }
        }
        synchronized (LOCK) {
            rooms.put(info.getRoomId(), room);
        }
    }

    /** Test hook: another account (a patient) sends a P2P text message to the logged-in account. */
    public static IMMessage deliverIncoming(String fromAccount, String text) {
        return deliverIncoming(fromAccount, getAccount(), SessionTypeEnum.P2P, text, null);
    }

    /**
     * Test hook: another account sends a message. For P2P, sessionId is the receiving account; for
     * Team the team id (fanned out to every other member); for ChatRoom the room id (delivered to the
     * logged-in account if it is in the room). A message with an attachment is a custom message,
     * else a text message. Returns the sender's copy, or null when there is no such team or room.
     */
    public static IMMessage deliverIncoming(String fromAccount, String sessionId, SessionTypeEnum sessionType,
                                            String content, MsgAttachment attachment) {
        MsgTypeEnum type = attachment != null ? MsgTypeEnum.custom : MsgTypeEnum.text;
        ChatMessage message = sessionType == SessionTypeEnum.ChatRoom
                ? ChatMessage.initOutgoing(new a_2(), sessionId, sessionType, type)
                : ChatMessage.createOutgoing(sessionId, sessionType, type);
        message.setFromAccount(fromAccount);
        message.setContent(content);
        message.setAttachment(attachment);
        message.setStatus(MsgStatusEnum.success);
        synchronized (LOCK) {
            if (sessionType == SessionTypeEnum.ChatRoom) {
                RoomRecord room = rooms.get(sessionId);
                if (room == null) {
                    return null;
                }
                ChatRoomMember sender = room.members.get(fromAccount);
                if (sender != null) {
                    message.setChatRoomMessageExtension(extensionOf(sender));
                }
                room.messages.add(message);
                deliverToRoomLocked(room, message);
                return message;
            }
            if (sessionType == SessionTypeEnum.Team && !teams.containsKey(sessionId)) {
                return null;
            }
            storeOf(fromAccount).append(message, false);
            deliverLocked(message);
        }
        return message;
    }

    // ---------------------------------------------------------------- backend hooks
    // Called by the replacement HTTP server where the app's backend calls the IM server's API.

    /** Backend hook: the team's members (owner first), or null when there is no such team. */
    public static List<String> teamMembers(String tid) {
        synchronized (LOCK) {
            TeamRecord team = teams.get(tid);
            if (team == null) {
                return null;
            }
            List<String> members = new ArrayList<>();
            members.add(team.creator);
            for (String member : team.members) {
                if (!member.equals(team.creator)) {
                    members.add(member);
                }
            }
            return members;
        }
    }

    /** Backend hook: adds the accounts to the team; a logged-in member sees observeMemberUpdate. */
    public static boolean addTeamMembers(String tid, List<String> accounts) {
        List<TeamMemberImpl> added = new ArrayList<>();
        TeamImpl view = null;
        synchronized (LOCK) {
            TeamRecord team = teams.get(tid);
            if (team == null) {
                return false;
            }
            for (String member : accounts) {
                if (team.members.add(member)) {
                    added.add(team.member(member));
                }
            }
            if (account != null && team.members.contains(account)) {
                view = team.viewFor(account);
            }
        }
        if (view != null && !added.isEmpty()) {
            ObserverNotifier.notifyTeamMemberUpdate(added);
            ObserverNotifier.notifyTeamUpdate(view);
        }
        return true;
    }

    /** Backend hook: renames the team; its members see observeTeamUpdate. */
    public static void renameTeam(String tid, String name) {
        TeamImpl view = null;
        synchronized (LOCK) {
            TeamRecord team = teams.get(tid);
            if (team == null) {
                return;
            }
            team.name = name;
            if (account != null && team.members.contains(account)) {
                view = team.viewFor(account);
            }
        }
        if (view != null) {
            ObserverNotifier.notifyTeamUpdate(view);
        }
    }

    /** Backend hook: hands the team to newOwner (a member); the members see observeTeamUpdate. */
    public static boolean transferTeam(String tid, String newOwner) {
        TeamImpl view = null;
        synchronized (LOCK) {
            TeamRecord team = teams.get(tid);
            if (team == null || !team.members.contains(newOwner)) {
                return false;
            }
            team.creator = newOwner;
            if (account != null && team.members.contains(account)) {
                view = team.viewFor(account);
            }
        }
        if (view != null) {
            ObserverNotifier.notifyTeamUpdate(view);
        }
        return true;
    }

    /**
     * Backend hook: removes the accounts from the team (never its owner). A logged-in member sees
     * observeMemberRemove for each; a removed logged-in account sees observeTeamRemove.
     */
    public static void removeTeamMembers(String tid, List<String> accounts) {
        List<TeamMemberImpl> removed = new ArrayList<>();
        TeamImpl removedMe = null;
        boolean iSee;
        synchronized (LOCK) {
            TeamRecord team = teams.get(tid);
            if (team == null) {
                return;
            }
            iSee = account != null && team.members.contains(account);
            for (String member : accounts) {
                if (!member.equals(team.creator) && team.members.remove(member)) {
                    removed.add(team.member(member));
                    if (member.equals(account)) {
                        removedMe = team.viewFor(account);
                    }
                }
            }
        }
        if (iSee) {
            for (TeamMemberImpl member : removed) {
                EventStore.publish(TeamServiceObserver.class.getSimpleName() + "/observeMemberRemove", member);
            }
        }
        if (removedMe != null) {
            ObserverNotifier.notifyTeamRemove(removedMe);
        }
    }

    /** Backend hook: whether the IM server has this chat room. */
    public static boolean hasChatRoom(String roomId) {
        synchronized (LOCK) {
            return rooms.containsKey(roomId);
        }
    }

    /** Backend hook: how many accounts are in the chat room now (0 for an unknown room). */
    public static int chatRoomOnlineCount(String roomId) {
        synchronized (LOCK) {
            RoomRecord room = rooms.get(roomId);
            return room == null ? 0 : room.online.size();
        }
    }

    /**
     * Test hook: a manager on another client kicks the account out of the chat room; a logged-in
     * account that was in the room gets observeKickOutEvent.
     */
    public static void kickOutOfChatRoom(String roomId, String kicked) {
        boolean kickedMe;
        synchronized (LOCK) {
            RoomRecord room = rooms.get(roomId);
            if (room == null || !room.online.remove(kicked)) {
                return;
            }
            ChatRoomMember member = room.members.get(kicked);
            if (member != null) {
                member.setOnline(false);
            }
            room.info.setOnlineUserCount(room.online.size());
            kickedMe = kicked.equals(account);
        }
        if (kickedMe) {
            EventStore.publish(ChatRoomServiceObserver.class.getSimpleName() + "/observeKickOutEvent",
                    new ChatRoomKickOutEvent(roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, null));
        }
    }

    /** Test hook: forgets every account, team, room and observer (between tests). */
    public static void reset() {
        synchronized (LOCK) {
            tokens.clear();
            stores.clear();
            teams.clear();
            for (RoomRecord room : rooms.values()) {
                room.buffer.reset();
            }
            rooms.clear();
            profiles.clear();
            account = null;
            status = StatusCode.UNLOGIN;
        }
        EventStore.reset();
    }

    // ---------------------------------------------------------------- attachments

    /** Parses attachment text with the parser registered for the message type; null if none. */
    public static MsgAttachment parseAttachment(int msgType, String text) {
        return parsers().parseAttachment(msgType, text);
    }

    static void registerCustomParser(MsgAttachmentParser parser) {
        parsers().registerParser(MsgTypeEnum.custom.getValue(), parser);
    }

    private static synchronized AttachmentParserRegistry parsers() {
        if (parsers == null) {
            parsers = new AttachmentParserRegistry();
        }
        return parsers;
    }

    // ---------------------------------------------------------------- login

    /** Logs the account in; returns 200, 302 (wrong token) or 414 (empty account or token). */
    static int login(LoginInfo info) {
        if (info == null || !info.valid()) {
            return PARAM_ERROR;
        }
        synchronized (LOCK) {
            String known = tokens.get(info.getAccount());
            if (known != null && !known.equals(info.getToken())) {
                return WRONG_TOKEN;
            }
            account = info.getAccount();
            status = StatusCode.LOGINED;
            storeOf(account);
        }
        publishStatus(StatusCode.LOGINING);
        publishStatus(StatusCode.LOGINED);
        ObserverNotifier.notifyLoginSyncStatus(LoginSyncStatus.BEGIN_SYNC);
        ObserverNotifier.notifyLoginSyncStatus(LoginSyncStatus.SYNC_COMPLETED);
        return OK;
    }

    static void logout() {
        synchronized (LOCK) {
            if (account == null) {
                return;
            }
            for (RoomRecord room : rooms.values()) {
                room.online.remove(account);
            }
            account = null;
            status = StatusCode.UNLOGIN;
        }
        publishStatus(StatusCode.UNLOGIN);
    }

    private static void publishStatus(StatusCode code) {
        EventStore.publish(AuthServiceObserver.class.getSimpleName() + "/observeOnlineStatus", code);
    }

    // ---------------------------------------------------------------- messages (call with LOCK held)

    static AccountStore storeOf(String owner) {
        AccountStore store = stores.get(owner);
        if (store == null) {
            store = new AccountStore(owner);
            stores.put(owner, store);
        }
        return store;
    }

    static AccountStore myStoreLocked() {
        return account == null ? null : storeOf(account);
    }

    static String accountLocked() {
        return account;
    }

    static TeamRecord teamLocked(String tid) {
        return teams.get(tid);
    }

    static void removeTeamLocked(String tid) {
        teams.remove(tid);
    }

    static List<TeamRecord> teamsLocked() {
        return new ArrayList<>(teams.values());
    }

    static RoomRecord roomLocked(String roomId) {
        return rooms.get(roomId);
    }

    static void putProfileLocked(String owner, Map<UserInfoFieldEnum, Object> fields) {
        Map<UserInfoFieldEnum, Object> profile = profiles.get(owner);
        if (profile == null) {
            profile = new HashMap<>();
            profiles.put(owner, profile);
        }
        profile.putAll(fields);
    }

    static Map<UserInfoFieldEnum, Object> profileLocked(String owner) {
        return profiles.get(owner);
    }

    /** Test hook: the profile fields an account last set with UserService.updateUserInfo. */
    public static Map<UserInfoFieldEnum, Object> getProfile(String owner) {
        synchronized (LOCK) {
            Map<UserInfoFieldEnum, Object> profile = profiles.get(owner);
            return profile == null ? Collections.<UserInfoFieldEnum, Object>emptyMap() : new HashMap<>(profile);
        }
    }

    /**
     * Hands a sent P2P or team message to its receivers' stores. Receivers that are logged in get
     * observeReceiveMessage and observeRecentContact.
     */
    static void deliverLocked(ChatMessage message) {
        String from = message.getFromAccount();
        List<String> receivers = new ArrayList<>();
        if (message.getSessionType() == SessionTypeEnum.P2P) {
            receivers.add(message.getSessionId());
        } else if (message.getSessionType() == SessionTypeEnum.Team) {
            TeamRecord team = teams.get(message.getSessionId());
            if (team != null) {
                receivers.addAll(team.members);
            }
        }
        for (String receiver : receivers) {
            if (receiver == null || receiver.equals(from)) {
                continue;
            }
            ChatMessage copy = message.copyForReceiver();
            if (message.getSessionType() == SessionTypeEnum.P2P) {
                // the receiver's conversation is named after the sender
                copy.setSessionId(from);
            }
            AccountStore store = storeOf(receiver);
            RecentContactEntry recent = store.append(copy, true);
            if (receiver.equals(account)) {
                List<ChatMessage> received = new ArrayList<>(1);
                received.add(copy);
                ObserverNotifier.notifyReceiveMessages(received);
                ObserverNotifier.notifyRecentContact(recent);
            }
        }
    }

    /** A chat-room message reaches the logged-in account through the room's batching buffer. */
    static void deliverToRoomLocked(RoomRecord room, ChatMessage message) {
        if (account == null || account.equals(message.getFromAccount()) || !room.online.contains(account)) {
            return;
        }
        List<ChatMessage> received = new ArrayList<>(1);
        received.add(message.copyForReceiver());
        room.buffer.add(received);
        room.buffer.getHandler().post(new AddMessagesTask(room.buffer, received));
    }

    static ChatRoomMessageExtension extensionOf(ChatRoomMember member) {
        ChatRoomMessageExtension extension = new ChatRoomMessageExtension();
        extension.setSenderNick(member.getNick());
        extension.setSenderAvatar(member.getAvatar());
        extension.setSenderExtension(member.getExtension());
        extension.setRoleInfoTimeTag(member.getUpdateTime());
        return extension;
    }

    // ---------------------------------------------------------------- records

    static String key(SessionTypeEnum type, String id) {
        return type + "/" + id;
    }

    /** One account's messages and conversations. */
    static final class AccountStore {
        final String owner;
        final Map<String, List<ChatMessage>> history = new HashMap<>();
        final Map<String, RecentContactEntry> recents = new LinkedHashMap<>();
        final Set<String> mutedTeams = new HashSet<>();
        String chatting;

        AccountStore(String owner) {
            this.owner = owner;
        }

        /** Appends the message and updates its conversation, which is returned. */
        RecentContactEntry append(ChatMessage message, boolean countUnread) {
            String key = key(message.getSessionType(), message.getSessionId());
            List<ChatMessage> messages = history.get(key);
            if (messages == null) {
                messages = new ArrayList<>();
                history.put(key, messages);
            }
            messages.add(message);
            RecentContactEntry recent = recents.get(key);
            if (recent == null) {
                recent = new RecentContactEntry(message.getSessionId(), message.getSessionType());
                recents.put(key, recent);
            }
            recent.onMessage(message, countUnread && !key.equals(chatting));
            return recent;
        }

        ChatMessage find(String uuid) {
            for (List<ChatMessage> messages : history.values()) {
                for (ChatMessage message : messages) {
                    if (uuid != null && uuid.equals(message.getUuid())) {
                        return message;
                    }
                }
            }
            return null;
        }
    }

    /** A team on the server. */
    static final class TeamRecord {
        final String id;
        String name;
        String creator;
        final Set<String> members = new LinkedHashSet<>();

        TeamRecord(String id, String name, String creator) {
            this.id = id;
            this.name = name;
            this.creator = creator;
        }

        /** The team as the account sees it. */
        TeamImpl viewFor(String viewer) {
            boolean mute = viewer != null && storeOf(viewer).mutedTeams.contains(id);
            return new TeamImpl(id, name, creator, members.size(), mute, members.contains(viewer));
        }

        TeamMemberImpl member(String memberAccount) {
            return new TeamMemberImpl(id, memberAccount, members.contains(memberAccount));
        }
    }

    /** A chat room on the server: its details, members, who is in it now, and its messages. */
    static final class RoomRecord {
        final ChatRoomInfo info;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final Set<String> online = new LinkedHashSet<>();
        final Set<String> blacklist = new HashSet<>();
        final List<ChatMessage> messages = new ArrayList<>();
        final ChatRoomMessageBuffer buffer;

        RoomRecord(ChatRoomInfo info) {
            this.info = info;
            this.buffer = new ChatRoomMessageBuffer(info.getRoomId());
        }
    }
}
