/*
 * Response bean that holds today's count, a day count and a current flow amount; the last two
 * match fields of GetFlowInfoAndListResponseBean.
 */
package com.fenrobex.pro.module.home.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

public class GetTodayTimesResponse extends BaseRespone{
    /**
     * All three fields are ints that default to zero, so an absent value reads as 0.
     */
    private int times;/**今日次数**/
    private int totalDay;           /**签约归属日**/
    private int currentFlow;    /**当前流量**/

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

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
}
