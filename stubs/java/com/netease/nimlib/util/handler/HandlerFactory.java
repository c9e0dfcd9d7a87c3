// Stand-in for NetEase IM SDK internals: the handler the link's keep-alive checks run on (the main
// looper, as for every other SDK handler in the stand-in).
package com.netease.nimlib.util.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {
    private HandlerFactory() {
    }

    public static Handler getHandler(Context context) {
        return new Handler(Looper.getMainLooper());
    }
}
