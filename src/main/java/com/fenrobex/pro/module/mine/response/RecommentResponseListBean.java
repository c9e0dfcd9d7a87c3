/*
 * Response carrying a list of RecommentList records; the package-private list starts null and is
 * stored and returned by reference.
 */
package com.fenrobex.pro.module.mine.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.mine.bean.RecommentList;

import java.util.List;

public class RecommentResponseListBean extends BaseRespone{
    List<RecommentList> recordList;

    public List<RecommentList> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecommentList> recordList) {
        this.recordList = recordList;
    }
}
