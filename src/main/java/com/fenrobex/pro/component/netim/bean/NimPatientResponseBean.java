/*
 * Response that keeps a list of PatientBean records in its own field on top of BaseRespone, not
 * through the generic list base the other list responses use. The list stays null until it is set.
 */
package com.fenrobex.pro.component.netim.bean;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.PatientBean;

import java.util.List;

public class NimPatientResponseBean extends BaseRespone {
    private List<PatientBean> recordList;

    public NimPatientResponseBean() {
        super();
    }

    public NimPatientResponseBean(List<PatientBean> recordList) {
        super();
        this.recordList = recordList;
    }

    public List<PatientBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<PatientBean> recordList) {
        this.recordList = recordList;
    }


}
