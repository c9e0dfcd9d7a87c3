// Stand-in for NetEase IM SDK internals: marks the packet type and tags a packet class handles.
package com.netease.nimlib.session.incoming;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PacketSpec {
    int type();

    String[] tags();
}
