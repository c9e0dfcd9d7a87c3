/*
 * Request body that carries an action id, a doctor id, a type, a managing doctor id, a GTId and a
 * member bean, all set through one constructor on top of BaseRequest.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;
import com.fenrobex.pro.module.studio.bean.DocotorMemberBean;

public class AddMemberRequest extends BaseRequest {

    int type;
    int manageDoctorId;
    private int GTId;
    DocotorMemberBean docotorMember;

    /**
     * The parameters are action id, doctor id, type, managing doctor id and GTId, all int and in
     * that order, so swapping two of them still compiles but sends wrong values.
     */
    public AddMemberRequest(int action_id,int doctorId, int type, int manageDoctorId, int GTId,
                            DocotorMemberBean docotorMemberBean) {
        setActId(action_id);
        setDoctorId(doctorId);
        setType(type);
        setManageDoctorId(manageDoctorId);
        setGTId(GTId);
        setDocotorMember(docotorMemberBean);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getManageDoctorId() {
        return manageDoctorId;
    }

    public void setManageDoctorId(int manageDoctorId) {
        this.manageDoctorId = manageDoctorId;
    }

    public int getGTId() {
        return GTId;
    }

    public void setGTId(int GTId) {
        this.GTId = GTId;
    }

    public DocotorMemberBean getDocotorMember() {
        return docotorMember;
    }

    public void setDocotorMember(DocotorMemberBean docotorMember) {
        this.docotorMember = docotorMember;
    }
}
