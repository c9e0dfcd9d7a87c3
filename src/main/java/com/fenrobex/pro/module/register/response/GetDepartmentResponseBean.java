/*
 * Response holder for a list of DepartmentBean records; recordList is declared after its
 * accessors, which return and replace the same reference.
 */
package com.fenrobex.pro.module.register.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.DepartmentBean;

import java.util.List;

public class GetDepartmentResponseBean extends BaseRespone{
    public List<DepartmentBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<DepartmentBean> recordList) {
        this.recordList = recordList;
    }

    private List<DepartmentBean> recordList;
}
