/*
 * Response holding a list of GroupBean records; it is null until setRecordList runs, and edits
 * made through the getter change this response.
 */
package com.fenrobex.pro.module.tyq.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.tyq.bean.GroupBean;

import java.util.List;

public class GetGroupMemberResponseBean extends BaseRespone {
    private List<GroupBean> recordList;

    public List<GroupBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<GroupBean> recordList) {
        this.recordList = recordList;
    }

}
