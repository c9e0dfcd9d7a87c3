/*
 * Paged request for group members, constructed with the fixed action id 10609 and keyed by the
 * tids string, the ope string and a page offset.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class GetGroupMemberRequestBean extends BaseRequest {

    /**
     * 区分小组 塘友圈(qz)
     */
    private String tids;

    /**
     * 操作 more
     */
    private String ope;

    /**
     * 偏移，页码
     */
    private int num;

    /**
     * Delegates with num 0, so new GetGroupMemberRequestBean(t, o) equals new
     * GetGroupMemberRequestBean(t, o, 0), the first offset.
     */
    public GetGroupMemberRequestBean(String tids, String ope) {
        this(tids, ope, 0);
    }

    public GetGroupMemberRequestBean(String tids, String ope, int num) {
        setActId(10609);
        this.tids = tids;
        this.ope = ope;
        this.num = num;
    }

    public String getTids() {
        return tids;
    }

    public void setTids(String tids) {
        this.tids = tids;
    }

    public String getOpe() {
        return ope;
    }

    public void setOpe(String ope) {
        this.ope = ope;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * A null tids or ope prints as the text null.
     */
    @Override
    public String toString() {
        return "TangGetGroupMemberRequestBean [tids=" + tids + ", ope=" + ope + ", num=" + num + "]";
    }

}
