package com.fenrobex.pro.module.pub.api.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * Reply to adding a hospital/department: the ids the server gave the new hospital and department.
 * Kept as text so a numeric or quoted value both read; callers convert them with
 * StringUtil.StrTrimInt.
 */
public class AddDepartmentResponseBean extends BaseRespone {

    private String hospitalId;
    private String departmentId;

    public String getHospitalId() {
        return hospitalId;
    }

    public String getDepartmentId() {
        return departmentId;
    }
}
