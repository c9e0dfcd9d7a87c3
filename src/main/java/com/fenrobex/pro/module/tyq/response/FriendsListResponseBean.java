/*
 * Response holding a list of FriendsBean records; the list is null until it is set, and the getter
 * returns the stored reference itself.
 */
package com.fenrobex.pro.module.tyq.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;

import java.util.List;

public class FriendsListResponseBean extends BaseRespone {

    private List<FriendsBean> recordList;

    public List<FriendsBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<FriendsBean> recordList) {
        this.recordList = recordList;
    }

}
