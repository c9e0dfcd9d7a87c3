// Stand-in for NetEase IM SDK internals: times out requests left unanswered on the link. With no
// link nothing is waited for, so it only records whether it runs.
package com.netease.nimlib.timeout.policy;

public class ResponseTimeoutPolicy {
    public static final int DEFAULT = 0;

    final String name;

    boolean running;

    public ResponseTimeoutPolicy(String name, int options, boolean strict) {
        this.name = name;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
