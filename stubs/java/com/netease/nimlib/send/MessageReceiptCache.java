// Stand-in for NetEase IM SDK internals: read receipts loaded from the core's database at login
// (received ones by session, sent ones still pending).
package com.netease.nimlib.send;

import java.util.ArrayList;
import java.util.List;

public final class MessageReceiptCache {
    public final List<Object> received = new ArrayList<>();

    public final List<Object> pending = new ArrayList<>();

    public void loadReceived(List receipts) {
        received.addAll(receipts);
    }

    public void loadPending(List receipts) {
        pending.addAll(receipts);
    }

    public static final class InstanceHolder {
        public static final MessageReceiptCache instance = new MessageReceiptCache();
    }
}
