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

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
