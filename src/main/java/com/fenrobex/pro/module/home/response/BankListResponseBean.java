/*
 * Response bean that exposes one list of BankBean records; the list is null until something sets
 * it, so callers should check it before iterating.
 */
package com.fenrobex.pro.module.home.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.home.bean.BankBean;

import java.util.List;

public class BankListResponseBean extends BaseRespone {

    private List<BankBean> recordList;

    public List<BankBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<BankBean> recordList) {
        this.recordList = recordList;
    }
}
