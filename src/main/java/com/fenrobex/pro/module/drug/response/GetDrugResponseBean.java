/*
 * Response payload that adds a list of drug records, in recordList, to whatever BaseRespone
 * provides.
 */
package com.fenrobex.pro.module.drug.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.drug.bean.EmsDrugBean;

import java.util.ArrayList;

public class GetDrugResponseBean extends BaseRespone {

    /**
     * This is null until set, and an unset list is not the same as an empty one.
     */
    private ArrayList<EmsDrugBean> recordList;

    public ArrayList<EmsDrugBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(ArrayList<EmsDrugBean> recordList) {
        this.recordList = recordList;
    }

}
