// Stand-in for the NetEase UIKit: cache of the logged-in account's teams, kept up to date from the
// SDK's team observers, with observers of its own for team and member changes (called on the main
// thread, where the SDK delivers its events).
package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TeamDataCache {

    public interface TeamDataChangedObserver {
        void onUpdateTeams(List<Team> teams);

        void onRemoveTeam(Team team);
    }

    public interface TeamMemberDataChangedObserver {
        void onUpdateTeamMember(List<TeamMember> members);

        void onRemoveTeamMember(TeamMember member);
    }

    private static final TeamDataCache instance = new TeamDataCache();

    private final Map<String, Team> id2TeamMap = new ConcurrentHashMap<>();

    private final List<TeamDataChangedObserver> teamObservers = new ArrayList<>();

    private final List<TeamMemberDataChangedObserver> memberObservers = new ArrayList<>();

    private boolean observing;

    public static TeamDataCache getInstance() {
        return instance;
    }

    /** 从 SDK 载入全部群并开始监听群变化 */
    public void buildCache() {
        registerObservers(true);
        List<Team> teams = NIMClient.getService(TeamService.class).queryTeamListBlock();
        id2TeamMap.clear();
        if (teams != null) {
            for (Team team : teams) {
                id2TeamMap.put(team.getId(), team);
            }
        }
    }

    /** Forgets the teams and the SDK registrations (the next use registers afresh, e.g. for a new account). */
    public void clear() {
        id2TeamMap.clear();
        registerObservers(false);
    }

    /**
     * 取群资料：缓存中没有时向 SDK 查询，查不到返回 null。
     */
    public Team getTeamById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        registerObservers(true);
        Team team = id2TeamMap.get(id);
        if (team == null) {
            team = NIMClient.getService(TeamService.class).queryTeamBlock(id);
            if (team != null) {
                id2TeamMap.put(id, team);
            }
        }
        return team;
    }

    public String getTeamName(String id) {
        Team team = getTeamById(id);
        return team == null || TextUtils.isEmpty(team.getName()) ? id : team.getName();
    }

    public synchronized void registerTeamDataChangedObserver(TeamDataChangedObserver o) {
        if (o != null && !teamObservers.contains(o)) {
            teamObservers.add(o);
        }
        registerObservers(true);
    }

    public synchronized void unregisterTeamDataChangedObserver(TeamDataChangedObserver o) {
        teamObservers.remove(o);
    }

    public synchronized void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver o) {
        if (o != null && !memberObservers.contains(o)) {
            memberObservers.add(o);
        }
        registerObservers(true);
    }

    public synchronized void unregisterTeamMemberDataChangedObserver(TeamMemberDataChangedObserver o) {
        memberObservers.remove(o);
    }

    public synchronized void registerObservers(boolean register) {
        if (observing == register) {
            return;
        }
        observing = register;
        TeamServiceObserver service = NIMClient.getService(TeamServiceObserver.class);
        service.observeTeamUpdate(teamUpdateObserver, register);
        service.observeTeamRemove(teamRemoveObserver, register);
        service.observeMemberUpdate(memberUpdateObserver, register);
        service.observeMemberRemove(memberRemoveObserver, register);
    }

    private synchronized List<TeamDataChangedObserver> teamObserverList() {
        return new ArrayList<>(teamObservers);
    }

    private synchronized List<TeamMemberDataChangedObserver> memberObserverList() {
        return new ArrayList<>(memberObservers);
    }

    private final Observer<List<Team>> teamUpdateObserver = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> teams) {
            if (teams == null) {
                return;
            }
            for (Team team : teams) {
                id2TeamMap.put(team.getId(), team);
            }
            for (TeamDataChangedObserver o : teamObserverList()) {
                o.onUpdateTeams(teams);
            }
        }
    };

    private final Observer<Team> teamRemoveObserver = new Observer<Team>() {
        @Override
        public void onEvent(Team team) {
            if (team == null) {
                return;
            }
            id2TeamMap.remove(team.getId());
            for (TeamDataChangedObserver o : teamObserverList()) {
                o.onRemoveTeam(team);
            }
        }
    };

    private final Observer<List<TeamMember>> memberUpdateObserver = new Observer<List<TeamMember>>() {
        @Override
        public void onEvent(List<TeamMember> members) {
            if (members == null) {
                return;
            }
            // This stub only passes the updated members on to the observers, while the UIKit's
            // TeamDataCache also stores them in its per-team member cache.
            for (TeamMemberDataChangedObserver o : memberObserverList()) {
                o.onUpdateTeamMember(members);
            }
        }
    };

    private final Observer<TeamMember> memberRemoveObserver = new Observer<TeamMember>() {
        @Override
        public void onEvent(TeamMember member) {
            if (member == null) {
                return;
            }
            for (TeamMemberDataChangedObserver o : memberObserverList()) {
                o.onRemoveTeamMember(member);
            }
        }
    };
}
