// Stand-in for NetEase IM SDK internals: a team as one account sees it (its own mute switch and membership included).
package com.netease.nimlib.team;

import com.netease.nimlib.sdk.team.model.Team;

/**
 * A fixed team record: every value is set once in the constructor, and each getter returns it
 * unchanged.
 */
public class TeamImpl implements Team {
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;
    private final String creator;
    private final int memberCount;
    private final boolean mute;
    private final boolean myTeam;

    public TeamImpl(String id, String name, String creator, int memberCount, boolean mute, boolean myTeam) {
        this.id = id;
        this.name = name;
        this.creator = creator;
        this.memberCount = memberCount;
        this.mute = mute;
        this.myTeam = myTeam;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public int getMemberCount() {
        return memberCount;
    }

    @Override
    public boolean mute() {
        return mute;
    }

    @Override
    public boolean isMyTeam() {
        return myTeam;
    }

    @Override
    public String toString() {
        return "Team{" + id + ", " + name + ", members=" + memberCount + "}";
    }
}
