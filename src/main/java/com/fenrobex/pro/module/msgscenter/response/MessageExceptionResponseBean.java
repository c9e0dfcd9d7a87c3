/*
 * Response model for a message-exception request: beyond what BaseRespone provides, it holds a
 * list of MessageBean records, set and read through plain accessors.
 */
package com.fenrobex.pro.module.msgscenter.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.msgscenter.bean.MessageBean;

import java.util.List;

public class MessageExceptionResponseBean extends BaseRespone {
    private List<MessageBean> recordList;

    public List<MessageBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<MessageBean> recordList) {
        this.recordList = recordList;
    }
}
