/*
 * Request body for a hospital and department typed in by the doctor. The three fields have no
 * setters, so only the full constructor fills them. The empty one leaves the act id, doctor id,
 * district and both names unset.
 */
package com.fenrobex.pro.module.pub.api.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 添加医院/科室: the doctor types a hospital and department that are not in the dictionary; the
 * server files them under the given district and answers with the new hospital id.
 */
public class AddDepartmentRequestBean extends BaseRequest {

    // 区域id
    private int districtId;
    // 医院名称
    private String hospital;
    // 科室名称
    private String department;

    public AddDepartmentRequestBean() {

    }

    /**
     * The district id is the district the hospital is filed under, not the hospital's own id.
     */
    public AddDepartmentRequestBean(int actId, int doctorId, int districtId, String hospital, String department) {
        setActId(actId);
        setDoctorId(doctorId);
        this.districtId = districtId;
        this.hospital = hospital;
        this.department = department;
    }
}
