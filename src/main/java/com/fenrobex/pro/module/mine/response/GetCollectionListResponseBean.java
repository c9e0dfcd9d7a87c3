/*
 * Response carrying a list of KnowlegeBean items; recordList starts null, and getRecordList hands
 * back the stored list itself rather than a copy.
 */
package com.fenrobex.pro.module.mine.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.KnowlegeBean;

import java.util.List;

/**
 * @description: 知识列表
 */
public class GetCollectionListResponseBean extends BaseRespone {

    private List<KnowlegeBean> recordList;

    public List<KnowlegeBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<KnowlegeBean> recordList) {
        this.recordList = recordList;
    }
}
