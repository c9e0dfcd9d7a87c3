// Stand-in for NetEase IM SDK internals: tells the SDK side's online-status observers of a status the
// core's link reached.
package com.netease.nimlib.event;

import com.netease.nimlib.dispatch.EventStore;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

public final class StatusNotifier {
    private StatusNotifier() {
    }

    public static void notifyStatus(StatusCode status) {
        EventStore.publish(AuthServiceObserver.class.getSimpleName() + "/observeOnlineStatus", status);
    }
}
