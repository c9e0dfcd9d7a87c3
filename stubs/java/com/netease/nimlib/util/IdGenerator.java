// Stand-in for NetEase IM SDK internals: a new unique id (a random UUID without dashes).
package com.netease.nimlib.util;

import java.util.UUID;

public final class IdGenerator {
    private IdGenerator() {
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
