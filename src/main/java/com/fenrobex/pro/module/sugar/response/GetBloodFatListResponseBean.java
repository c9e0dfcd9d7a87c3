/*
 * Response body holding the blood fat record list under recordList; the getter returns the stored
 * reference as it is, or null when nothing was set.
 */
package com.fenrobex.pro.module.sugar.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.BloodFatBean;

import java.util.List;

/**
 * Description : 血脂记录列表响应
 */
public class GetBloodFatListResponseBean extends BaseRespone {
    /**
     * 血脂数据列表
     */
    private List<BloodFatBean> recordList;

    public List<BloodFatBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<BloodFatBean> recordList) {
        this.recordList = recordList;
    }
}
