// Stand-in for NetEase IM SDK internals: posts observer deliveries on a handler.
package com.netease.nimlib.dispatch;

import android.os.Handler;

final class HandlerPoster {
    final Handler handler;

    HandlerPoster(Handler handler) {
        this.handler = handler;
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }
}
