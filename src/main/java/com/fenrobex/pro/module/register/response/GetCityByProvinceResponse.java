/*
 * Response holder for a list of DistrictBean records in recordList; the getter returns the stored
 * reference, or null if it was never set.
 */
package com.fenrobex.pro.module.register.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.DistrictBean;

import java.util.List;

public class GetCityByProvinceResponse extends BaseRespone {
    /**
     * 区域 列表
     */
    private List<DistrictBean> recordList;

    public List<DistrictBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<DistrictBean> recordList) {
        this.recordList = recordList;
    }
}
