/*
 * Response bean that exposes one list of PatientBean records; the list reference is stored and
 * returned as is, and is null until set.
 */
package com.fenrobex.pro.module.home.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.PatientBean;

import java.util.List;

public class GetDoctorChatPatientListResponseBean extends BaseRespone {

    private List<PatientBean> recordList;

    public List<PatientBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<PatientBean> recordList) {
        this.recordList = recordList;
    }
}
