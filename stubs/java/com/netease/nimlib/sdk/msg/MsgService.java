// Stand-in for the NetEase IM SDK (public API): messages and recent conversations. Implemented in-process by com.netease.nimlib.local.LocalMsgService.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Declares only part of the SDK's MsgService; the SDK also has revokeMessage and
 * saveMessageToLocal, which are absent here.
 */
public interface MsgService {
    /** Sends a P2P or team message; an empty session id fails with 414. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** The conversations of the logged-in account, latest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /** Up to limit messages of a session older than offset (a time in ms; 0 means now), oldest first. */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset, int limit);

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    int getTotalUnreadCount();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /** Marks the session the user is looking at; its incoming messages then count as read. Null account: none. */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    void clearChattingHistory(String account, SessionTypeEnum sessionType);

    void deleteRecentContact(RecentContact recent);

    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    /** Stores the contact's tag, extension and message status. */
    void updateRecent(RecentContact recent);
}
