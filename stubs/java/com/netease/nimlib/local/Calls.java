// Stand-in for the NetEase IM SDK: helpers for the in-process services (no counterpart in the real
// SDK). They finish the service call running on this thread; its callback is posted, never run inline.
package com.netease.nimlib.local;

import com.netease.nimlib.dispatch.EventStore;

final class Calls {
    private Calls() {
    }

    static void succeed(Object value) {
        EventStore.current().setSuccessResult(value).complete();
    }

    static void fail(int code) {
        EventStore.current().setCode(code).setResult(null).complete();
    }

    static void finish(int code, Object value) {
        if (code == LocalServer.OK) {
            succeed(value);
        } else {
            fail(code);
        }
    }
}
