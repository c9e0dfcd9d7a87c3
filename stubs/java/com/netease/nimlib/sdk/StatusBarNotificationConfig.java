// Stand-in for the NetEase IM SDK (public API): status-bar notification settings (the app keeps it serialized between runs).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public Class notificationEntrance;
    public int notificationSmallIconId;
    public String notificationSound;
}
