/*
 * Read-only page of orders. totalNum counts every order in the status, while recordList holds only
 * this page, so the two differ whenever there is more than one page.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.studio.bean.ServiceListBean;

import java.util.List;

/**
 * 服务订单列表 (120301): one page of orders and the total count in the requested status.
 */
public class ServiceListResponseBean extends BaseRespone {

    private int totalNum;
    private List<ServiceListBean> recordList;

    public int getTotalNum() {
        return totalNum;
    }

    public List<ServiceListBean> getRecordList() {
        return recordList;
    }
}
