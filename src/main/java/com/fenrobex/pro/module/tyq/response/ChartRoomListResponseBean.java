/*
 * Response holding a list of ChatroomBean records; recordList is null until setRecordList runs,
 * and the getter returns that same list object.
 */
package com.fenrobex.pro.module.tyq.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.tyq.bean.ChatroomBean;

import java.util.List;

public class ChartRoomListResponseBean extends BaseRespone {
    private List<ChatroomBean> recordList;

    public List<ChatroomBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<ChatroomBean> recordList) {
        this.recordList = recordList;
    }
}
