/*
 * Team-membership request. Unlike most requests here, the constructor fixes its own action id
 * instead of taking one, and all IM-side ids are strings.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 群成员变动 (10606): type 1 adds the members to the team, type 2 removes (or lets quit) the
 * member; msg is the notice shown in the team.
 */
public class AddGroupMemberRequestBean extends BaseRequest {

    // 1 = 添加, 2 = 移除/退出
    private int type;
    // 网易群id
    private String tid;
    // 群主accid
    private String owner;
    // 成员accid
    private String members;
    // 0 = 不需要被邀请人同意
    private String magree;
    private String msg;

    public AddGroupMemberRequestBean() {
    }

    public AddGroupMemberRequestBean(int type, String tid, String owner, String members, String magree, String msg) {
        // Hard-wired, so every bean built through this constructor targets the same action. The
        // no-argument constructor leaves it unset.
        setActId(10606);
        this.type = type;
        this.tid = tid;
        this.owner = owner;
        this.members = members;
        this.magree = magree;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }
}
