/*
 * Team-rename request with its action id fixed in the constructor, taking the team, the new name
 * and the owner account. The caller cannot choose another action.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 修改群名称 (10608).
 */
public class EditTeamInfoRequestBean extends BaseRequest {

    private String tid;
    // 群名称
    private String tname;
    private String owner;

    public EditTeamInfoRequestBean() {
    }

    public EditTeamInfoRequestBean(String tid, String tname, String owner) {
        setActId(10608);
        this.tid = tid;
        this.tname = tname;
        this.owner = owner;
    }
}
