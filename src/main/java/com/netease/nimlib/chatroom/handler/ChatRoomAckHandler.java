/*
 * Acknowledges server notifications. A packet with a nonzero timestamp first goes through the
 * process-specific message filter. If the filter accepts it and the timestamp is positive, an ack
 * echoing that timestamp and error is sent back. The main process sends it straight over the
 * connection; any other process queues it through the session manager at normal priority.
 */
package com.netease.nimlib.chatroom.handler;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.core.ConnectionSender;
import com.netease.nimlib.core.data.ErrorInfo;
import com.netease.nimlib.protocol.notify.NotifyPacketProcessor;
import com.netease.nimlib.session.SessionManager;
import com.netease.nimlib.session.handler.MessageFilter;
import com.netease.nimlib.session.handler.PacketHandler;
import com.netease.nimlib.session.packet.PacketMessage;
import com.netease.nimlib.session.request.RequestPriority;
import com.netease.nimlib.session.request.ack.AckMessage;

public final class ChatRoomAckHandler extends PacketHandler {

    @Override
    public final void handle(PacketMessage packet) {
        NotifyPacketProcessor notify = (NotifyPacketProcessor) packet;
        ErrorInfo errorInfo = notify.error;

        // A zero timestamp skips both the filter and the ack. A negative timestamp is still run
        // through the filter but never produces an ack.
        if (notify.timestamp != 0) {
            if (!MessageFilter.get(SdkContext.isMainProcess()).accept(errorInfo)) {
                return;
            }

            // type 7 with code 101 is never acknowledged
            if (notify.timestamp > 0 && ((errorInfo.type != 7) || (errorInfo.code != 101))) {
                AckMessage ack = new AckMessage();
                ack.timestamp = notify.timestamp;
                ack.error = notify.error;
                if (SdkContext.isMainProcess()) {
                    ConnectionSender.getInstance().send(ack);
                } else {
                    SessionManager.getInstance().send(ack, RequestPriority.NORMAL);
                }
            }
        }
    }
}
