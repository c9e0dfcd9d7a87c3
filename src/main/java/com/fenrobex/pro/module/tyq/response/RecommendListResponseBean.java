/*
 * Response holding a list of RecommendContentBean records; recordList is null until it is set, and
 * the getter returns that same list rather than a copy.
 */
package com.fenrobex.pro.module.tyq.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.tyq.bean.RecommendContentBean;

import java.util.List;

public class RecommendListResponseBean extends BaseRespone {
    private List<RecommendContentBean> recordList;

    public List<RecommendContentBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecommendContentBean> recordList) {
        this.recordList = recordList;
    }
}
