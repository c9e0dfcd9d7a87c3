/*
 * The constructor fills the inherited action and doctor fields and stores the team id. The
 * no-argument constructor leaves all three unset.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 解散医生团队 (101119); dataId is the team, as in UpdateTeamRequestBean.
 */
public class DeleteTeamRequestBean extends BaseRequest {

    private int dataId;

    public DeleteTeamRequestBean() {
    }

    public DeleteTeamRequestBean(int dataId, int doctorId, int action_id) {
        setActId(action_id);
        setDoctorId(doctorId);
        this.dataId = dataId;
    }
}
