/*
 * Routes each sent or received packet by whether its task has a callback. Packets with a callback
 * go to the core runtime's router. All others, including a null message, go to the session
 * manager's request queue, and the chosen handler's boolean result is returned unchanged.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.session.connection.PacketHandler2;
import com.netease.nimlib.session.message.PacketMessage;
import com.netease.nimlib.chatroom.CoreRuntime;

final class MessageDispatcher implements PacketHandler2 {
    final SessionManager manager;
    MessageDispatcher(SessionManager manager) {
        this.manager = manager;
    }
    private static boolean hasSession(PacketMessage message) {
        // A null message or a task without a callback counts as no session.
        return message != null && message.task.callback != null;
    }
    @Override
    public final boolean handleSend(PacketMessage message) {
        return hasSession(message) ? CoreRuntime.InstanceHolder.instance.router.send(message) : manager.observers.handleSend(message);
    }
    @Override
    public final boolean handleReceive(PacketMessage message) {
        return hasSession(message) ? CoreRuntime.InstanceHolder.instance.router.receive(message) : manager.observers.handleReceive(message);
    }
}
