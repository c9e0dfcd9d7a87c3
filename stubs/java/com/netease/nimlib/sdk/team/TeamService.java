// Stand-in for the NetEase IM SDK (public API): teams. Implemented in-process by com.netease.nimlib.local.LocalTeamService.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public interface TeamService {
    InvocationFuture<Void> addMembers(String teamId, List<String> accounts);

    /** Turns off (true) or on (false) this account's notifications for the team. */
    InvocationFuture<Void> muteTeam(String teamId, boolean mute);

    InvocationFuture<Void> dismissTeam(String teamId);

    InvocationFuture<Void> quitTeam(String teamId);

    /** The teams the logged-in account belongs to. */
    List<Team> queryTeamListBlock();

    Team queryTeamBlock(String teamId);

    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);
}
