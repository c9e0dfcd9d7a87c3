/*
 * Process-wide chat room coordinator, reached through InstanceHolder.instance, that ties together
 * room login status, enter results and outgoing requests. onEnterResult completes the room's
 * pending enter transaction and passes the result's status to onStatusChanged. onStatusChanged
 * stores that status in DatabaseRuntime, adjusts the room's request queue and notifies observers.
 * handleRequest stamps the packet with a serial id and room id, queues the request when it has a
 * priority, and sends it only when both the SDK and the room are logged in. resetRoomData stops
 * and removes the room's queue and clears its stored data.
 */
package com.netease.nimlib.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.SDKState;
import com.netease.nimlib.dispatch.ObserverNotifier;
import com.netease.nimlib.dispatch.Transaction;
import com.netease.nimlib.network.task.ChannelSendRequest;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.outgoing.OutgoingPacket;
import com.netease.nimlib.session.request.PendingRequest;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public final class CoreRuntime {

    public ChatRoomRequestQueue requestQueues;
    public final ChatRoomPacketRouter router = new ChatRoomPacketRouter();


    public CoreRuntime() {
        this.requestQueues = new ChatRoomRequestQueue();
    }

    /**
     * Failure result with code 415 and status UNLOGIN. handleRequest reports the same code when a
     * request cannot be sent.
     */
    public static EnterChatRoomResultData unloginResult(String roomId) {
        return new EnterChatRoomResultData(roomId, 415, StatusCode.UNLOGIN, null, null);
    }

    public final void onStatusChanged(ChatRoomStatusChangeData data) {
        String roomId = data.roomId;
        StatusCode status = data.status;
        StatusCode lastStatus = DatabaseRuntime.DatabaseHolder.instance.getStatus(roomId);
        // a reconnect attempt does not replace a logged-in state
        if ((status == StatusCode.CONNECTING || status == StatusCode.LOGINING) && lastStatus == StatusCode.LOGINED) {
            return;
        }
        DatabaseRuntime.DatabaseHolder.instance.setStatus(roomId, status);
        Logger.log("CHAT_ROOM_UI",
                "chat room " + roomId + " status changed" + (lastStatus == null ? ("") : (" from " + lastStatus)) + " to " + status);
        // Leaving LOGINED only makes sure the room's queue exists so requests keep collecting.
        // Entering LOGINED makes that queue resend everything it held.
        if (status != lastStatus && lastStatus == StatusCode.LOGINED) {
            requestQueues.getOrCreateQueue(roomId);
        } else if (status != lastStatus && status == StatusCode.LOGINED) {
            requestQueues.resetRoom(roomId);
        }
        boolean isLoginning = DatabaseRuntime.DatabaseHolder.instance.getEnterTransaction(roomId) != null;
        // While an enter is pending and the status moves from one that needs no new login to one
        // that does, the enter ends with the 415 UNLOGIN result. That nested call finds the status
        // already stored and the transaction removed, so it does not repeat this step.
        if (isLoginning && lastStatus != null && !lastStatus.shouldReLogin() && status.shouldReLogin()) {
            onEnterResult(unloginResult(roomId));
        }
        ObserverNotifier.notifyChatRoomOnlineStatus(data);
    }

    public final void onEnterResult(EnterChatRoomResultData data) {
        if (data == null || TextUtils.isEmpty(data.getRoomId())) {
            return;
        }
        // Only a 200 result is kept as the room's enter result. The transaction is completed and
        // removed for any code.
        if (data.getResCode() == 200) {
            DatabaseRuntime.DatabaseHolder.instance.enterResults.put(data.getRoomId(), data);
        }
        Transaction txn = DatabaseRuntime.DatabaseHolder.instance.getEnterTransaction(data.getRoomId());
        if (txn != null) {
            txn.setCode(data.getResCode()).setResult(data).complete();
            DatabaseRuntime.DatabaseHolder.instance.enterTransactions.remove(data.getRoomId());
        }
        // The status carried by the result goes through the same checks as any other status
        // change.
        ChatRoomStatusChangeData statusChangeData = new ChatRoomStatusChangeData(data.getStatus(), data.getRoomId());
        onStatusChanged(statusChangeData);
    }

    public final boolean handleRequest(PendingRequest request, String chatRoomId) {
        if (request == null || TextUtils.isEmpty(chatRoomId)) {
            return false;
        }
        OutgoingPacket packet = request.getPacket();
        // A new serial id from SessionManager and the room id are written into the header before
        // any queueing or sending.
        packet.getHeader().serialId = SessionManager.getInstance().nextRequestId();
        packet.getHeader().roomId = chatRoomId;
        boolean isLogined = SDKState.getStatus() == StatusCode.LOGINED;
        if (isLogined) {
            StatusCode status = DatabaseRuntime.DatabaseHolder.instance.getStatus(chatRoomId);
            isLogined = status != null && status == StatusCode.LOGINED;
        }
        // Cases: priority 0 while logged in is sent and returns true. Priority 0 while not logged
        // in gets error 415 and returns false. Priority above 0 returns enqueue's result, and the
        // packet is also sent at once if logged in.
        boolean sent = isLogined;
        if (request.getPriority() > 0) {
            sent = requestQueues.enqueue(request);
        }
        if (isLogined) {
            ChannelSendRequest channelRequest = new ChannelSendRequest(packet);
            channelRequest.roomId = chatRoomId;
            SessionManager.getInstance().channelSender.send(channelRequest);
        }
        if (!sent) {
            // sendError feeds a 415 error packet into the connection as if the server had
            // answered.
            request.sendError((short) 415);
        }
        return sent;
    }

    public final void resetRoomData(String chatRoomId) {
        if (requestQueues.queueMap != null) {
            // Locks on requestQueues itself, the same monitor ChatRoomRequestQueue uses for its
            // map.
            synchronized (requestQueues) {
                if (requestQueues.queueMap.containsKey(chatRoomId)) {
                    requestQueues.queueMap.get(chatRoomId).stop();
                    requestQueues.queueMap.remove(chatRoomId);
                }
            }
        }
        DatabaseRuntime.DatabaseHolder.instance.clear(chatRoomId);
        Logger.log("CHAT_ROOM_UI", "reset chat room data and clear send tasks, roomId=" + chatRoomId);
    }

    /**
     * The instance is created when this holder class is first loaded.
     */
    public static final class InstanceHolder {
        public static final CoreRuntime instance = new CoreRuntime();
    }
}
