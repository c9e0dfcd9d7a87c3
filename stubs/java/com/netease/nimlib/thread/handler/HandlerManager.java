// Stand-in for NetEase IM SDK internals: hands out Handlers for SDK work. In-process everything runs on the main looper, so
// tests see deliveries once they idle it.
package com.netease.nimlib.thread.handler;

import android.os.Handler;
import android.os.Looper;

public final class HandlerManager {
    private static final HandlerManager INSTANCE = new HandlerManager();

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public Handler newHandler(String name) {
        return new Handler(Looper.getMainLooper());
    }
}
