// Stand-in for NetEase IM SDK internals: the recent-contact entry a message makes.
package com.netease.nimlib.send;

public final class MessageSessionHelper {
    private MessageSessionHelper() {
    }

    public static RecentContactEntry toRecentContact(ChatMessage message) {
        RecentContactEntry contact = new RecentContactEntry(message.getSessionId(), message.getSessionType());
        contact.onMessage(message, false);
        return contact;
    }
}
