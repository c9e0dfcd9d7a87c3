/*
 * Read-only reply with the new group's team id as a string, null until the reply fills it.
 */
package com.fenrobex.pro.module.tyq.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * Reply to creating a group (10605): the NetEase team id of the new group.
 */
public class AddGroupResponseBean extends BaseRespone {

    private String tid;

    public String getTid() {
        return tid;
    }
}
