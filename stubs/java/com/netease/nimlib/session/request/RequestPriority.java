// Stand-in for NetEase IM SDK internals: how eagerly a request is kept for resending; zero means it
// is not queued.
package com.netease.nimlib.session.request;

public class RequestPriority {
    public static final RequestPriority NORMAL = new RequestPriority(1);

    public final int value;

    public RequestPriority(int value) {
        this.value = value;
    }

    public RequestPriority(RequestPriority other) {
        this(other.value);
    }
}
