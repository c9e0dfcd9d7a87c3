// Stand-in for the NetEase IM SDK (public API): the notification body saying a member left a team.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

public class LeaveTeamAttachment extends NotificationAttachment {
    private static final long serialVersionUID = 1L;
}
