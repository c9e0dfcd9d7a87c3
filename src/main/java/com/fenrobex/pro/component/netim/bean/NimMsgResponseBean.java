/*
 * Typed list response of NimMessageBean records; both overrides only pass through to
 * CommonListResponseBean, and each record converts itself through convert2ChatRoomMessage.
 */
package com.fenrobex.pro.component.netim.bean;

import com.fenrobex.pro.module.pub.api.response.CommonListResponseBean;

import java.util.List;

public class NimMsgResponseBean extends CommonListResponseBean<NimMessageBean> {
    @Override
    public List<NimMessageBean> getRecordList() {
        return super.getRecordList();
    }

    @Override
    public void setRecordList(List<NimMessageBean> recordList) {
        super.setRecordList(recordList);
    }
}
