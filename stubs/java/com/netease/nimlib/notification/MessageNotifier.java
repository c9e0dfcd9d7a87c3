// Stand-in for NetEase IM SDK internals: the SDK's own status-bar notices for new messages. The
// stand-in posts none, so there is nothing to clear.
package com.netease.nimlib.notification;

public final class MessageNotifier {
    private MessageNotifier() {
    }

    public static void clearIfConfigured() {
    }
}
