// Stand-in for NetEase IM SDK internals: decides whether a notice is acknowledged in this process.
// Every notice is accepted.
package com.netease.nimlib.session.handler;

import com.netease.nimlib.core.data.ErrorInfo;

public class MessageFilter {
    private static final MessageFilter INSTANCE = new MessageFilter();

    public static MessageFilter get(boolean mainProcess) {
        return INSTANCE;
    }

    public boolean accept(ErrorInfo info) {
        return true;
    }
}
