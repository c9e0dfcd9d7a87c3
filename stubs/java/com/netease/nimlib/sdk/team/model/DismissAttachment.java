// Stand-in for the NetEase IM SDK (public API): the notification body saying a team was dismissed.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

public class DismissAttachment extends NotificationAttachment {
    private static final long serialVersionUID = 1L;
}
