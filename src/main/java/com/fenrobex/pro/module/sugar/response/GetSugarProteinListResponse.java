/*
 * Response body holding the protein record list under recordList; the getter returns the stored
 * reference as it is, or null when nothing was set.
 */
package com.fenrobex.pro.module.sugar.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.ProteinBean;

import java.util.List;

/**
 * Description : 蛋白记录列表响应
 */
public class GetSugarProteinListResponse extends BaseRespone {
    /**
     * 蛋白数据列表
     */
    private List<ProteinBean> recordList;

    public List<ProteinBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<ProteinBean> recordList) {
        this.recordList = recordList;
    }
}
