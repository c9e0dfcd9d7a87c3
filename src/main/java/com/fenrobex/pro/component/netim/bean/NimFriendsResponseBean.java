/*
 * Typed list response of FriendsBean records. The getter and setter only pass through to
 * CommonListResponseBean, and toString puts the class label in front of the parent's text.
 */
package com.fenrobex.pro.component.netim.bean;

import com.fenrobex.pro.module.pub.api.response.CommonListResponseBean;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;

import java.util.List;

public class NimFriendsResponseBean extends CommonListResponseBean<FriendsBean> {
    @Override
    public List<FriendsBean> getRecordList() {
        return super.getRecordList();
    }

    @Override
    public void setRecordList(List<FriendsBean> recordList) {
        super.setRecordList(recordList);
    }

    @Override
    public String toString() {
        return "NimFriendsResponseBean{} " + super.toString();
    }
}
