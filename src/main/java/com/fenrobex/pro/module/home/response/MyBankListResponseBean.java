/*
 * Response bean that exposes one list of BankCardBean records, the same card type that
 * DoMyBankInfoRequestBean sends, and the list is null until set.
 */
package com.fenrobex.pro.module.home.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.home.bean.BankCardBean;

import java.util.List;

public class MyBankListResponseBean extends BaseRespone {

    private List<BankCardBean> recordList;

    public List<BankCardBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<BankCardBean> recordList) {
        this.recordList = recordList;
    }

}
