/*
 * Response holder for a list of LevelBean records in recordList, exposed through a plain getter
 * and setter on BaseRespone.
 */
package com.fenrobex.pro.module.register.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.LevelBean;

import java.util.List;

public class GetLevelsResponseBean extends BaseRespone {
    private List<LevelBean> recordList;

    public List<LevelBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<LevelBean> recordList) {
        this.recordList = recordList;
    }
}
