/*
 * Response bean that holds a day count, a current flow amount and the list of flow package
 * records, each stored and returned unchanged.
 */
package com.fenrobex.pro.module.home.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.FlowBean;

import java.util.List;

public class GetFlowInfoAndListResponseBean extends BaseRespone {

    private int totalDay;           /**签约归属日**/
    private int currentFlow;    /**当前流量**/
    /**
     * recordList is null until set, and the two ints default to zero, so a missing value and a
     * real zero look the same.
     */
    private List<FlowBean> recordList; /**流量包记录**/

    public int getTotalDay() {
        return totalDay;
    }

    public void setTotalDay(int totalDay) {
        this.totalDay = totalDay;
    }

    public int getCurrentFlow() {
        return currentFlow;
    }

    public void setCurrentFlow(int currentFlow) {
        this.currentFlow = currentFlow;
    }

    public List<FlowBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<FlowBean> recordList) {
        this.recordList = recordList;
    }
}
