/*
 * Response bean for the exclusive patient list that holds the records, the counts of exclusive and
 * activated patients, the points earned, and the ids of patients not yet activated. There are
 * three constructors, and the four-argument one leaves noActiveList null, so code that reads the
 * bean should treat that list as optional.
 */
package com.fenrobex.pro.module.home.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.home.bean.ExclusiveBean;

import java.util.List;

public class GetExclusivePatientResponseBean extends BaseRespone {

    private List<ExclusiveBean> recordList;//专属患者列表List
    private int exclusiveNum;//专属人数
    private int activeNum;//已激活患者数
    private int earnPoints;//获取积分
    /**
     * The ids are boxed Integer values, so an entry may be null, and unboxing a null entry into an
     * int throws a NullPointerException.
     */
    private List<Integer> noActiveList;//未激活患者ID列表


    /**
     * The no-argument constructor leaves every list null and every count at zero, and the setters
     * fill the bean from that state.
     */
    public GetExclusivePatientResponseBean() {
    }

    public GetExclusivePatientResponseBean(List<ExclusiveBean> recordList, int exclusiveNum, int activeNum, int earnPoints) {
        this.recordList = recordList;
        this.exclusiveNum = exclusiveNum;
        this.activeNum = activeNum;
        this.earnPoints = earnPoints;
    }

    /**
     * This constructor does the same as the four-argument form and also stores the inactive id
     * list, which comes second in the parameters, before the three counts.
     */
    public GetExclusivePatientResponseBean(List<ExclusiveBean> recordList, List<Integer> noActiveList, int exclusiveNum, int activeNum, int earnPoints) {
        this.recordList = recordList;
        this.noActiveList = noActiveList;
        this.exclusiveNum = exclusiveNum;
        this.activeNum = activeNum;
        this.earnPoints = earnPoints;
    }

    public List<ExclusiveBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<ExclusiveBean> recordList) {
        this.recordList = recordList;
    }

    public List<Integer> getNoActiveList() {
        return noActiveList;
    }

    public void setNoActiveList(List<Integer> noActiveList) {
        this.noActiveList = noActiveList;
    }

    public int getExclusiveNum() {
        return exclusiveNum;
    }

    public void setExclusiveNum(int exclusiveNum) {
        this.exclusiveNum = exclusiveNum;
    }

    public int getActiveNum() {
        return activeNum;
    }

    public void setActiveNum(int activeNum) {
        this.activeNum = activeNum;
    }

    public int getEarnPoints() {
        return earnPoints;
    }

    public void setEarnPoints(int earnPoints) {
        this.earnPoints = earnPoints;
    }
}
