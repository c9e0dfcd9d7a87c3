/*
 * Response model that fixes the shared list response to MessageBean; both overrides only delegate
 * to CommonListResponseBean, so the record list lives in the parent class.
 */
package com.fenrobex.pro.module.msgscenter.response;

import com.fenrobex.pro.module.msgscenter.bean.MessageBean;
import com.fenrobex.pro.module.pub.api.response.CommonListResponseBean;

import java.util.List;

public class MessageResponseBean extends CommonListResponseBean<MessageBean> {
    @Override
    public List<MessageBean> getRecordList() {
        return super.getRecordList();
    }

    @Override
    public void setRecordList(List<MessageBean> recordList) {
        super.setRecordList(recordList);
    }
}
