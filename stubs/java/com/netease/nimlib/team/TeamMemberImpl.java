// Stand-in for NetEase IM SDK internals: one member of a team.
package com.netease.nimlib.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * A fixed member record: its three values are set in the constructor.
 */
public class TeamMemberImpl implements TeamMember {
    private static final long serialVersionUID = 1L;

    private final String tid;
    private final String account;
    private final boolean inTeam;

    public TeamMemberImpl(String tid, String account, boolean inTeam) {
        this.tid = tid;
        this.account = account;
        this.inTeam = inTeam;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public boolean isInTeam() {
        return inTeam;
    }
}
