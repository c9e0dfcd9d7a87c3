/*
 * Response body that extends BaseRespone with a recordList of DoctorMsgGroupBean records, the
 * items SendMessageHistoryAdapter renders.
 */
package com.fenrobex.pro.module.patient.api.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.patient.bean.DoctorMsgGroupBean;

import java.util.List;

public class GetGroupMsgResponseBean extends BaseRespone {
    private List<DoctorMsgGroupBean> recordList;

    public List<DoctorMsgGroupBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<DoctorMsgGroupBean> recordList) {
        this.recordList = recordList;
    }
}
