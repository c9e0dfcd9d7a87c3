/*
 * Builds a request that carries one GroupBean under an action id chosen by the caller, and stamps
 * the sender id from GlobalConfig when it is constructed.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.tyq.bean.GroupBean;

public class AddGroupRequestBean extends BaseRequest {

    private GroupBean group;

    public AddGroupRequestBean(int actId, GroupBean group) {
        setActId(actId);
        setGroup(group);
        // GlobalConfig is read only here, so a later change there does not reach a request that is
        // already built.
        setPatientId(GlobalConfig.getDoctorId());
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

}
