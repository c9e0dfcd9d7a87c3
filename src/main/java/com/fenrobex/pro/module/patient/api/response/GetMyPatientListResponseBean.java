/*
 * Response body for the patient list call in PatientApi: BaseRespone fields plus a recordList of
 * PatientBean records.
 */
package com.fenrobex.pro.module.patient.api.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.PatientBean;

import java.util.List;

/**
 * 获取我的患者的返回信息
 */
public class GetMyPatientListResponseBean extends BaseRespone {
    private List<PatientBean> recordList;

    public GetMyPatientListResponseBean() {
    }

    public GetMyPatientListResponseBean(List<PatientBean> recordList) {
        this.recordList = recordList;
    }

    /**
     * Returns recordList under the accessor name getList; setList replaces the same field.
     */
    public List<PatientBean> getList() {
        return recordList;
    }

    public void setList(List<PatientBean> recordList) {
        this.recordList = recordList;
    }
}
