/*
 * Read-only reply with the team's id as an int, which reads as 0 when the reply leaves it out.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * Reply to creating or editing a team (101113): the team's id.
 */
public class TeamCreatResponseBean extends BaseRespone {

    private int teamId;

    public int getTeamId() {
        return teamId;
    }
}
