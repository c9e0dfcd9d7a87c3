/*
 * Static helpers that publish SDK events through EventStore.publish, each under a key made of an
 * observer interface's simple name, a slash and an observe method name. This is the same
 * service/method form that RpcInvocationHandler builds for proxied calls and that ObserverRegistry
 * looks up. Some helpers pass the payload through unchanged. Others first wrap it in a list or
 * build a progress object from raw numbers. The key string is what links a publisher to its
 * observers, so renaming either side breaks delivery.
 */
package com.netease.nimlib.dispatch;

import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.nos.NosServiceObserve;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.send.ChatMessage;
import com.netease.nimlib.send.RecentContactEntry;
import com.netease.nimlib.team.TeamImpl;
import com.netease.nimlib.team.TeamMemberImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知工具类
 */
public final class ObserverNotifier {

    /**
     * Publishes the list object exactly as received, so observers see the caller's list rather
     * than a copy.
     */
    public static void notifyReceiveMessages(List<ChatMessage> chatMessages) {
        EventStore.publish(MsgServiceObserve.class.getSimpleName() + '/' + "observeReceiveMessage", chatMessages);
    }

    /**
     * A null contact is dropped silently. Otherwise it is wrapped in a one-element list, because
     * observers of this key receive a list of contacts.
     */
    public static void notifyRecentContact(RecentContactEntry contact) {
        if (contact == null) {
            return;
        }
        List<RecentContactEntry> contacts = new ArrayList<>();
        contacts.add(contact);
        EventStore.publish(MsgServiceObserve.class.getSimpleName() + '/' + "observeRecentContact", contacts);
    }

    /**
     * The int is autoboxed, so observers receive an Integer.
     */
    public static void notifyUnreadCountChange(int unreadCount) {
        EventStore.publish(SystemMessageObserver.class.getSimpleName() + '/' + "observeUnreadCountChange", unreadCount);
    }

    /**
     * Publishes a single message rather than a list, unlike notifyReceiveMessages.
     */
    public static void notifyMsgStatus(ChatMessage chatMessage) {
        EventStore.publish(MsgServiceObserve.class.getSimpleName() + '/' + "observeMsgStatus", chatMessage);
    }

    public static void notifyLoginSyncStatus(LoginSyncStatus loginSyncStatus) {
        EventStore.publish(AuthServiceObserver.class.getSimpleName() + '/' + "observeLoginSyncDataStatus", loginSyncStatus);
    }

    /**
     * Bundles the raw counters into one AttachmentProgress, for example identify with 512 of 1024
     * bytes. Observers can then compute the fraction themselves.
     */
    public static void notifyAttachmentProgress(String identify, long progress, long total) {
        AttachmentProgress attachmentProgress = new AttachmentProgress(identify, progress, total);
        EventStore.publish(MsgServiceObserve.class.getSimpleName() + '/' + "observeAttachmentProgress", attachmentProgress);
    }

    /**
     * The key is written here as a single literal, but it has the same service/method form as the
     * keys built elsewhere in this class.
     */
    public static void notifyFriendChanged(FriendChangedNotify friendChangedNotify) {
        EventStore.publish(FriendServiceObserve.class.getSimpleName() + "/observeFriendChangedNotify", friendChangedNotify);
    }

    public static void notifyBlackListChanged(BlackListChangedNotify blackListChangedNotify) {
        EventStore.publish(FriendServiceObserve.class.getSimpleName() + "/observeBlackListChangedNotify", blackListChangedNotify);
    }

    /**
     * Same pattern as attachment progress, but the event is keyed under the NOS service and
     * identified by file URL.
     */
    public static void notifyNosTransferProgress(String fileUrl, long bytesTransferred, long totalBytes) {
        NosTransferProgress nosTransferProgress = new NosTransferProgress(fileUrl, bytesTransferred, totalBytes);
        EventStore.publish(NosServiceObserve.class.getSimpleName() + '/' + "observeNosTransferProgress", nosTransferProgress);
    }

    public static void notifyNosTransferStatus(NosTransferInfo nosTransferInfo) {
        EventStore.publish(NosServiceObserve.class.getSimpleName() + '/' + "observeNosTransferStatus", nosTransferInfo);
    }

    /**
     * Wraps one team in a list of capacity 1 and delegates, so single and batch updates share one
     * key and one list-typed payload. Unlike notifyTeamRemove, a null team is not filtered and
     * would be published as a list containing null.
     */
    public static void notifyTeamUpdate(TeamImpl team) {
        ArrayList<TeamImpl> teams = new ArrayList<>(1);
        teams.add(team);
        notifyTeamUpdateList(teams);
    }

    public static void notifyTeamUpdateList(List<TeamImpl> teams) {
        EventStore.publish(TeamServiceObserver.class.getSimpleName() + '/' + "observeTeamUpdate", teams);
    }

    /**
     * Null teams are skipped. A non-null team is published on its own, not in a list.
     */
    public static void notifyTeamRemove(TeamImpl team) {
        if (team == null) {
            return;
        }
        EventStore.publish(TeamServiceObserver.class.getSimpleName() + '/' + "observeTeamRemove", team);
    }

    /**
     * The member list is published unchanged, with no null or empty check.
     */
    public static void notifyTeamMemberUpdate(List<TeamMemberImpl> members) {
        EventStore.publish(TeamServiceObserver.class.getSimpleName() + '/' + "observeMemberUpdate", members);
    }

    public static void notifyRecentContactDeleted(RecentContact recentContact) {
        EventStore.publish(MsgServiceObserve.class.getSimpleName() + '/' + "observeRecentContactDeleted", recentContact);
    }

    public static void notifyChatRoomOnlineStatus(ChatRoomStatusChangeData data) {
        EventStore.publish(ChatRoomServiceObserver.class.getSimpleName() + '/' + "observeOnlineStatus", data);
    }

    /**
     * Uses the same AttachmentProgress type as the message service, but under the chat room key.
     * Message observers therefore never receive chat room progress.
     */
    public static void notifyChatRoomAttachmentProgress(String identify, long progress, long total) {
        AttachmentProgress attachmentProgress = new AttachmentProgress(identify, progress, total);
        EventStore.publish(ChatRoomServiceObserver.class.getSimpleName() + '/' + "observeAttachmentProgress", attachmentProgress);
    }

    /**
     * Chat room message status goes to a separate key from notifyMsgStatus, even though both carry
     * a ChatMessage.
     */
    public static void notifyChatRoomMsgStatus(ChatMessage chatRoomMsg) {
        EventStore.publish(ChatRoomServiceObserver.class.getSimpleName() + '/' + "observeMsgStatus", chatRoomMsg);
    }
}
