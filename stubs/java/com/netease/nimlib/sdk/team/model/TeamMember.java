// Stand-in for the NetEase IM SDK (public API): one member of a team. The in-process implementation is com.netease.nimlib.team.TeamMemberImpl.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public interface TeamMember extends Serializable {
    String getTid();

    String getAccount();

    boolean isInTeam();
}
