// Stand-in for the NetEase IM SDK: the in-process MsgService (no counterpart in the real SDK). It
// works on the logged-in account's store in LocalServer.
package com.netease.nimlib.local;

import com.netease.nimlib.dispatch.ObserverNotifier;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.send.ChatMessage;
import com.netease.nimlib.send.RecentContactEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class LocalMsgService implements MsgService {

    /**
     * 415 when nobody is logged in, 414 for an empty session id or a session type other than P2P
     * and Team, 803/804 for an unknown team or one the sender is not in. On success the message
     * gets the sender and time, turns success, is stored with its conversation and reaches the
     * receivers; observeMsgStatus and observeRecentContact fire before the callback.
     */
    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        ChatMessage msg = (ChatMessage) message;
        RecentContactEntry recent = null;
        int code;
        synchronized (LocalServer.LOCK) {
            String me = LocalServer.accountLocked();
            String sessionId = msg.getSessionId();
            SessionTypeEnum type = msg.getSessionType();
            if (me == null) {
                code = LocalServer.NOT_LOGGED_IN;
            } else if (sessionId == null || sessionId.length() == 0
                    || (type != SessionTypeEnum.P2P && type != SessionTypeEnum.Team)) {
                code = LocalServer.PARAM_ERROR;
            } else if (type == SessionTypeEnum.Team && LocalServer.teamLocked(sessionId) == null) {
                code = LocalServer.TEAM_NOT_FOUND;
            } else if (type == SessionTypeEnum.Team && !LocalServer.teamLocked(sessionId).members.contains(me)) {
                code = LocalServer.NOT_TEAM_MEMBER;
            } else {
                code = LocalServer.OK;
            }
            msg.setFromAccount(me);
            msg.setDirect(MsgDirectionEnum.Out);
            if (code == LocalServer.OK) {
                msg.setTime(System.currentTimeMillis());
                msg.setStatus(MsgStatusEnum.success);
                LocalServer.AccountStore store = LocalServer.myStoreLocked();
                List<ChatMessage> history = store.history.get(LocalServer.key(type, sessionId));
                // The resend argument is never read here, so a stored copy with the same uuid in
                // this conversation is dropped whether or not it is set; in the NetEase SDK the
                // flag marks a resend of a message whose first send failed.
                if (history != null) {
                    // a resent message replaces its failed copy
                    history.remove(store.find(msg.getUuid()));
                }
                recent = store.append(msg, false);
                LocalServer.deliverLocked(msg);
            } else {
                msg.setStatus(MsgStatusEnum.fail);
            }
        }
        ObserverNotifier.notifyMsgStatus(msg);
        if (recent != null) {
            ObserverNotifier.notifyRecentContact(recent);
        }
        Calls.finish(code, null);
        return null;
    }

    /** The logged-in account's conversations, latest first; 415 when nobody is logged in. */
    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = null;
        synchronized (LocalServer.LOCK) {
            LocalServer.AccountStore store = LocalServer.myStoreLocked();
            if (store != null) {
                list = new ArrayList<RecentContact>(store.recents.values());
            }
        }
        if (list == null) {
            Calls.fail(LocalServer.NOT_LOGGED_IN);
            return null;
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        Calls.succeed(list);
        return null;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset,
                                                              int limit) {
        List<IMMessage> result = new ArrayList<>();
        int code = LocalServer.OK;
        synchronized (LocalServer.LOCK) {
            LocalServer.AccountStore store = LocalServer.myStoreLocked();
            if (store == null) {
                code = LocalServer.NOT_LOGGED_IN;
            } else {
                List<ChatMessage> history = store.history.get(LocalServer.key(sessionType, account));
                if (history != null) {
                    for (ChatMessage message : history) {
                        if (offset <= 0 || message.getTime() < offset) {
                            result.add(message);
                        }
                    }
                }
            }
        }
        if (limit > 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(result.size() - limit, result.size()));
        }
        Calls.finish(code, result);
        return null;
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        synchronized (LocalServer.LOCK) {
            LocalServer.AccountStore store = LocalServer.myStoreLocked();
            if (store == null || uuids == null) {
                return result;
            }
            for (String uuid : uuids) {
                ChatMessage message = store.find(uuid);
                if (message != null) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    @Override
    public int getTotalUnreadCount() {
        int total = 0;
        synchronized (LocalServer.LOCK) {
            LocalServer.AccountStore store = LocalServer.myStoreLocked();
            if (store != null) {
                for (RecentContactEntry recent : store.recents.values()) {
                    total += recent.getUnreadCount();
                }
            }
        }
        return total;
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContactEntry recent;
        synchronized (LocalServer.LOCK) {
            LocalServer.AccountStore store = LocalServer.myStoreLocked();
            recent = store == null ? null : store.recents.get(LocalServer.key(sessionType, account));
            if (recent == null || recent.getUnreadCount() == 0) {
                return;
            }
            recent.setUnreadCount(0);
        }
        ObserverNotifier.notifyRecentContact(recent);
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (LocalServer.LOCK) {
            LocalServer.AccountStore store = LocalServer.myStoreLocked();
            if (store == null) {
                return;
            }
            store.chatting = account == null || sessionType == null ? null : LocalServer.key(sessionType, account);
        }
        if (account != null && sessionType != null) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        LocalServer.registerCustomParser(parser);
    }

    /** Deletes the session's messages; its conversation row stays. */
    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        synchronized (LocalServer.LOCK) {
            LocalServer.AccountStore store = LocalServer.myStoreLocked();
            if (store != null) {
                store.history.remove(LocalServer.key(sessionType, account));
            }
        }
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        if (recent != null) {
            deleteRecentContact2(recent.getContactId(), recent.getSessionType());
        }
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        RecentContactEntry removed;
        synchronized (LocalServer.LOCK) {
            LocalServer.AccountStore store = LocalServer.myStoreLocked();
            removed = store == null ? null : store.recents.remove(LocalServer.key(sessionType, account));
        }
        if (removed != null) {
            ObserverNotifier.notifyRecentContactDeleted(removed);
        }
    }

    @Override
    public void updateRecent(RecentContact recent) {
        if (recent == null) {
            return;
        }
        synchronized (LocalServer.LOCK) {
            LocalServer.AccountStore store = LocalServer.myStoreLocked();
            RecentContactEntry entry = store == null ? null
                    : store.recents.get(LocalServer.key(recent.getSessionType(), recent.getContactId()));
            if (entry != null && entry != recent) {
                entry.setTag(recent.getTag());
                entry.setExtension(recent.getExtension());
                entry.setMsgStatus(recent.getMsgStatus());
            }
        }
    }
}
