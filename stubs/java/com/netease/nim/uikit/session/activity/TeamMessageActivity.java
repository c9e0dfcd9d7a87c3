// Stand-in for the NetEase UIKit (this app's fork): the team (group) chat screen. Its title follows
// the team's name; a long press on a member's avatar (or a member picked after typing '@') puts
// "@name " into the input.
package com.netease.nim.uikit.session.activity;

import android.text.Editable;
import android.widget.EditText;

import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

public class TeamMessageActivity extends BaseMessageActivity {

    @Override
    protected SessionTypeEnum getSessionTypeEnum() {
        return SessionTypeEnum.Team;
    }

    @Override
    protected void onStart() {
        super.onStart();
        TeamDataCache.getInstance().registerTeamDataChangedObserver(teamObserver);
    }

    @Override
    protected void onStop() {
        TeamDataCache.getInstance().unregisterTeamDataChangedObserver(teamObserver);
        super.onStop();
    }

    @Override
    public void updateTitle() {
        setTitleText(TeamDataCache.getInstance().getTeamName(sessionId));
    }

    /**
     * @ 一个群成员：在输入框光标处插入 "@名字 "；光标前已是 '@' 时只补名字。
     */
    public void onAvatarLongClicked(IMMessage message) {
        if (message == null || message.getFromAccount() == null) {
            return;
        }
        String name = UserInfoHelper.getUserName(message.getFromAccount());
        EditText editText = messagePanel.getEditText();
        Editable text = editText.getText();
        int cursor = Math.max(editText.getSelectionStart(), 0);
        boolean atTyped = cursor > 0 && text.charAt(cursor - 1) == '@';
        text.insert(cursor, (atTyped ? "" : "@") + name + " ");
        editText.setSelection(Math.min(editText.getText().length(), cursor + name.length() + (atTyped ? 1 : 2)));
        editText.requestFocus();
    }

    private final TeamDataCache.TeamDataChangedObserver teamObserver = new TeamDataCache.TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            for (Team team : teams) {
                if (team.getId().equals(sessionId)) {
                    updateTitle();
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
        }
    };
}
