// Stand-in for the NetEase IM SDK (public API): accounts added to or removed from the blacklist.
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;
import java.util.List;

public class BlackListChangedNotify implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<String> added;
    private final List<String> removed;

    public BlackListChangedNotify(List<String> added, List<String> removed) {
        this.added = added;
        this.removed = removed;
    }

    public List<String> getAddedAccounts() {
        return added;
    }

    public List<String> getRemovedAccounts() {
        return removed;
    }
}
