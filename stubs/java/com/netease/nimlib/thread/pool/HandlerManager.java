// Stand-in for NetEase IM SDK internals: named handlers for the core's work. In-process they all run
// on the main looper.
package com.netease.nimlib.thread.pool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class HandlerManager {
    private static final HandlerManager INSTANCE = new HandlerManager();

    public static HandlerManager init(Context context) {
        return INSTANCE;
    }

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    public Handler getHandler(String name) {
        return new Handler(Looper.getMainLooper());
    }
}
