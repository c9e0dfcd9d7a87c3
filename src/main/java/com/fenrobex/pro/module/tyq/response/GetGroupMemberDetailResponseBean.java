/*
 * Response carrying a single FriendsBean as member, which stays null until setMember is called, so
 * read it with a null check.
 */
package com.fenrobex.pro.module.tyq.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;

public class GetGroupMemberDetailResponseBean extends BaseRespone {
    private FriendsBean member;

    public FriendsBean getMember() {
        return member;
    }

    public void setMember(FriendsBean member) {
        this.member = member;
    }

}
