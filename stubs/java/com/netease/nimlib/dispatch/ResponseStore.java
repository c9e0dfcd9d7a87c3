// Stand-in for NetEase IM SDK internals: replies waiting for their transaction. In-process the services answer directly, so
// there is never a separate reply to keep.
package com.netease.nimlib.dispatch;

import java.util.HashMap;
import java.util.Map;

final class ResponseStore {
    final Map<Integer, Response> entries = new HashMap<>();

    Object process(Transaction transaction) {
        return null;
    }
}
