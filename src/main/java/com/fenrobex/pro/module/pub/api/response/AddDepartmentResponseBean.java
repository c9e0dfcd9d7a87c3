/*
 * Response that exposes only the new hospital id, as text, with no setter.
 */
package com.fenrobex.pro.module.pub.api.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

/**
 * Reply to adding a hospital/department: the id the server gave the new hospital. Kept as text so
 * a numeric or quoted value both read; callers convert it with StringUtil.StrTrimInt.
 */
public class AddDepartmentResponseBean extends BaseRespone {

    /**
     * Read as text, so StringUtil.StrTrimInt does the number conversion.
     */
    private String hospitalId;

    public String getHospitalId() {
        return hospitalId;
    }
}
