// Stand-in for the NetEase IM SDK (public API): the notification body saying a team's information changed.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

public class UpdateTeamAttachment extends NotificationAttachment {
    private static final long serialVersionUID = 1L;
}
