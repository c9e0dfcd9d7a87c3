/*
 * Response body holding the trouble record list under recordList; the getter returns the stored
 * reference as it is, or null when nothing was set.
 */
package com.fenrobex.pro.module.sugar.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.TroubleBean;

import java.util.List;

/**
 * Description : 烦恼记录列表响应
 */
public class GetTroubleRecordListResponseBean extends BaseRespone {

    /**
     * 烦恼数据列表
     */
    private List<TroubleBean> recordList;

    public List<TroubleBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<TroubleBean> recordList) {
        this.recordList = recordList;
    }
}
