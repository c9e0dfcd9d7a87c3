/*
 * Request to set one member's nickname in a team. owner and accid are separate fields, and the
 * constructor sets only the action on the base request; tid, owner and nick are plain strings
 * passed through as given.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 修改群昵称 (10611): sets the nick the member accid shows in the team.
 */
public class UpdateTeamNickRequestBean extends BaseRequest {

    private String tid;
    private String owner;
    private String accid;
    private String nick;

    public UpdateTeamNickRequestBean() {
    }

    public UpdateTeamNickRequestBean(int actId, String tid, String owner, String accid, String nick) {
        setActId(actId);
        this.tid = tid;
        this.owner = owner;
        this.accid = accid;
        this.nick = nick;
    }
}
