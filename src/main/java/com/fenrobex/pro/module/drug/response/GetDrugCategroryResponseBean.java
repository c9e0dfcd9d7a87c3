/*
 * Response payload that adds a list of drug categories, in recordList, to the fields BaseRespone
 * provides.
 */
package com.fenrobex.pro.module.drug.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.drug.bean.EmsDrugCategoryBean;

import java.util.ArrayList;

public class GetDrugCategroryResponseBean extends BaseRespone {

    /**
     * This stays null until set, so readers must handle a missing list.
     */
    private ArrayList<EmsDrugCategoryBean> recordList;

    public ArrayList<EmsDrugCategoryBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(ArrayList<EmsDrugCategoryBean> recordList) {
        this.recordList = recordList;
    }

}
