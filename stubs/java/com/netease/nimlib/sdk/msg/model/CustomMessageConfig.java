// Stand-in for the NetEase IM SDK (public API): per-message switches (history, roaming, self-sync, push, unread count, push nick); all on by default.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
    public boolean enablePushNick = true;
}
