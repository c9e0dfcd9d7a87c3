/*
 * Owner-change request holding the team, current owner and new owner accounts as strings, plus the
 * leave flag. The constructor sets only the action id on the base request.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 变更群主 (10610): hands the team to newowner; leave 1 = the old owner leaves, 2 = stays.
 */
public class ChangeGroupOwnerRequestBean extends BaseRequest {

    private String tid;
    private String owner;
    private String newowner;
    /**
     * A plain int, so values other than 1 or 2 are not rejected here.
     */
    private int leave;

    public ChangeGroupOwnerRequestBean() {
    }

    public ChangeGroupOwnerRequestBean(int actId, String tid, String owner, String newowner, int leave) {
        setActId(actId);
        this.tid = tid;
        this.owner = owner;
        this.newowner = newowner;
        this.leave = leave;
    }
}
