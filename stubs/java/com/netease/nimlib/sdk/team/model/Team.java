// Stand-in for the NetEase IM SDK (public API): a team (group chat). The in-process implementation is com.netease.nimlib.team.TeamImpl.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getCreator();

    int getMemberCount();

    /** Whether the logged-in account turned off notifications for this team. */
    boolean mute();

    /** Whether the logged-in account is still a member. */
    boolean isMyTeam();
}
