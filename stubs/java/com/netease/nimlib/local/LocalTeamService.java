// Stand-in for the NetEase IM SDK: the in-process TeamService (no counterpart in the real SDK).
// Teams themselves are made by the app's backend; tests create them with LocalServer.createTeam.
package com.netease.nimlib.local;

import com.netease.nimlib.dispatch.ObserverNotifier;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.team.TeamImpl;
import com.netease.nimlib.team.TeamMemberImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves team calls from the shared in-memory records in LocalServer. Each method checks and
 * changes state under LocalServer.LOCK, then fires ObserverNotifier events outside the lock and
 * passes the result code to Calls.finish. check expects that lock to be held already.
 */
final class LocalTeamService implements TeamService {

    /** Any member may add accounts; they join at once. */
    @Override
    public InvocationFuture<Void> addMembers(String teamId, List<String> accounts) {
        List<TeamMemberImpl> added = new ArrayList<>();
        TeamImpl view = null;
        int code;
        synchronized (LocalServer.LOCK) {
            code = check(teamId);
            if (code == LocalServer.OK && (accounts == null || accounts.isEmpty())) {
                code = LocalServer.PARAM_ERROR;
            }
            if (code == LocalServer.OK) {
                LocalServer.TeamRecord team = LocalServer.teamLocked(teamId);
                for (String account : accounts) {
                    if (account != null && account.length() > 0 && team.members.add(account)) {
                        added.add(team.member(account));
                    }
                }
                view = team.viewFor(LocalServer.accountLocked());
            }
        }
        if (!added.isEmpty()) {
            ObserverNotifier.notifyTeamMemberUpdate(added);
            ObserverNotifier.notifyTeamUpdate(view);
        }
        Calls.finish(code, null);
        // Returns null here, and so do the other InvocationFuture methods in this class, unlike
        // the NIM SDK, whose asynchronous service calls return an InvocationFuture to attach a
        // callback to.
        return null;
    }

    /** The logged-in account's own notification switch for the team. */
    @Override
    public InvocationFuture<Void> muteTeam(String teamId, boolean mute) {
        TeamImpl view = null;
        int code;
        synchronized (LocalServer.LOCK) {
            code = check(teamId);
            if (code == LocalServer.OK) {
                LocalServer.AccountStore store = LocalServer.myStoreLocked();
                if (mute) {
                    store.mutedTeams.add(teamId);
                } else {
                    store.mutedTeams.remove(teamId);
                }
                view = LocalServer.teamLocked(teamId).viewFor(LocalServer.accountLocked());
            }
        }
        if (view != null) {
            ObserverNotifier.notifyTeamUpdate(view);
        }
        Calls.finish(code, null);
        return null;
    }

    /** Only the owner may dismiss (else 403). */
    @Override
    public InvocationFuture<Void> dismissTeam(String teamId) {
        TeamImpl view = null;
        int code;
        synchronized (LocalServer.LOCK) {
            code = check(teamId);
            LocalServer.TeamRecord team = LocalServer.teamLocked(teamId);
            if (code == LocalServer.OK && !team.creator.equals(LocalServer.accountLocked())) {
                code = LocalServer.NO_PERMISSION;
            }
            if (code == LocalServer.OK) {
                LocalServer.removeTeamLocked(teamId);
                team.members.clear();
                view = team.viewFor(LocalServer.accountLocked());
            }
        }
        if (view != null) {
            ObserverNotifier.notifyTeamRemove(view);
        }
        Calls.finish(code, null);
        return null;
    }

    /** Members leave; the owner cannot (403) and must dismiss instead. */
    @Override
    public InvocationFuture<Void> quitTeam(String teamId) {
        TeamImpl view = null;
        int code;
        synchronized (LocalServer.LOCK) {
            code = check(teamId);
            String me = LocalServer.accountLocked();
            LocalServer.TeamRecord team = LocalServer.teamLocked(teamId);
            if (code == LocalServer.OK && team.creator.equals(me)) {
                code = LocalServer.NO_PERMISSION;
            }
            if (code == LocalServer.OK) {
                team.members.remove(me);
                view = team.viewFor(me);
            }
        }
        if (view != null) {
            ObserverNotifier.notifyTeamRemove(view);
        }
        Calls.finish(code, null);
        return null;
    }

    @Override
    public List<Team> queryTeamListBlock() {
        List<Team> result = new ArrayList<>();
        synchronized (LocalServer.LOCK) {
            String me = LocalServer.accountLocked();
            if (me == null) {
                return result;
            }
            for (LocalServer.TeamRecord team : LocalServer.teamsLocked()) {
                if (team.members.contains(me)) {
                    result.add(team.viewFor(me));
                }
            }
        }
        return result;
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        synchronized (LocalServer.LOCK) {
            LocalServer.TeamRecord team = LocalServer.teamLocked(teamId);
            return team == null ? null : team.viewFor(LocalServer.accountLocked());
        }
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        List<TeamMember> members = new ArrayList<>();
        int code;
        synchronized (LocalServer.LOCK) {
            code = check(teamId);
            if (code == LocalServer.OK) {
                LocalServer.TeamRecord team = LocalServer.teamLocked(teamId);
                for (String account : team.members) {
                    members.add(team.member(account));
                }
            }
        }
        Calls.finish(code, members);
        return null;
    }

    /** 415 when nobody is logged in, 803 for an unknown team, 804 when not a member. */
    private static int check(String teamId) {
        String me = LocalServer.accountLocked();
        if (me == null) {
            return LocalServer.NOT_LOGGED_IN;
        }
        LocalServer.TeamRecord team = LocalServer.teamLocked(teamId);
        if (team == null) {
            return LocalServer.TEAM_NOT_FOUND;
        }
        return team.members.contains(me) ? LocalServer.OK : LocalServer.NOT_TEAM_MEMBER;
    }
}
