/*
 * Diet-record list request that carries both a date range and a page. The constructor fills the
 * action and patient on the base request and stores all four of its own fields whatever the type
 * is.
 */
package com.fenrobex.pro.module.sugar.requestbean;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 饮食记录列表 (20401): type DietUtil.TYPE_DATE asks for the records between startDate and
 * endDate, DietUtil.TYPE_PAGE for one page of them.
 */
public class DietRecordListRequestBean extends BaseRequest {

    private String startDate;
    private String endDate;
    private int page;
    private int type;

    public DietRecordListRequestBean() {
    }

    public DietRecordListRequestBean(int patientId, String startDate, String endDate, int page, int type, int actId) {
        setActId(actId);
        setPatientId(patientId);
        this.startDate = startDate;
        this.endDate = endDate;
        this.page = page;
        this.type = type;
    }

    /**
     * type is the only field here that can be read back from outside the bean.
     */
    public int getType() {
        return type;
    }
}
