// Stand-in for NetEase IM SDK internals: the member ids an answered chat-room request gave back.
package com.netease.nimlib.core.connection.pending;

public class PendingMembers {
    public final String key;

    public final Object extra;

    public final int type;

    public String[] members;

    public PendingMembers(String key, Object extra, int type) {
        this.key = key;
        this.extra = extra;
        this.type = type;
    }

    public void setMembers(String[] members) {
        this.members = members;
    }
}
