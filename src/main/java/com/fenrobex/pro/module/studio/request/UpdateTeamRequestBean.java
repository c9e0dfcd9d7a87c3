/*
 * Request body that carries a DoctorTeamBean and, optionally, a dataId, together with an action id
 * and a doctor id.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.studio.bean.DoctorTeamBean;

public class UpdateTeamRequestBean extends BaseRequest {

    private DoctorTeamBean doctorTeam;
    private int dataId;

    /**
     * Leaves every field at its default: no team, dataId 0 and no action id.
     */
    public UpdateTeamRequestBean() {

    }

    /**
     * This is the only constructor that sets dataId.
     */
    public UpdateTeamRequestBean(int dataId, int doctorId, DoctorTeamBean doctorTeam, int action_id) {
        setDataId(dataId);
        setDoctorTeam(doctorTeam);
        setActId(action_id);
        setDoctorId(doctorId);
    }

    /**
     * Without a dataId this leaves it at 0, which is also what the no-argument constructor gives.
     */
    public UpdateTeamRequestBean(int doctorId, DoctorTeamBean doctorTeam, int action_id) {
        setDoctorTeam(doctorTeam);
        setActId(action_id);
        setDoctorId(doctorId);
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public DoctorTeamBean getDoctorTeam() {
        return doctorTeam;
    }

    public void setDoctorTeam(DoctorTeamBean doctorTeam) {
        this.doctorTeam = doctorTeam;
    }
}
