/*
 * Response whose recordList holds DoctorBean entries; the field is null until set, and the getter
 * returns the stored list itself.
 */
package com.fenrobex.pro.module.medmanage.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.DoctorBean;

import java.util.List;

public class SaleDoctorListResponseBean extends BaseRespone{
    private List<DoctorBean> recordList;

    public List<DoctorBean> getRecordList () {
        return recordList;
    }

    public void setRecordList (List<DoctorBean> recordList) {
        this.recordList = recordList;
    }
}
