/*
 * Response bean that exposes one list of WalletBean records; the field has package access, so
 * classes in this package can read it without the getter.
 */
package com.fenrobex.pro.module.home.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.home.bean.WalletBean;

import java.util.List;

public class GetWalletListResponseBean extends BaseRespone {

    List<WalletBean> recordList;

    public List<WalletBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<WalletBean> recordList) {
        this.recordList = recordList;
    }
}
