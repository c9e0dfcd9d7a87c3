/*
 * Response body holding the height record list under recordList; the getter returns the stored
 * reference as it is, or null when nothing was set.
 */
package com.fenrobex.pro.module.sugar.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.HeightBean;

import java.util.List;

/**
 * Description : 身高记录列表响应
 */
public class GetHeightListResponseBean extends BaseRespone {
    /**
     * 身高数据列表
     */
    private List<HeightBean> recordList;

    public List<HeightBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<HeightBean> recordList) {
        this.recordList = recordList;
    }
}
