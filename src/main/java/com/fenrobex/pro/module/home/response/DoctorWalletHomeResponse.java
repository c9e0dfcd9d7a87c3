/*
 * Response bean for a doctor's wallet home view that holds balance figures as floats, a sort flag,
 * a point count and the list of detail records for the current month. Each field is a plain value
 * that is set through its setter and read back unchanged, and no totals are computed in this
 * class.
 */
package com.fenrobex.pro.module.home.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.home.bean.WalletBean;

import java.util.List;

/**
 * 签约医生钱包
 */
public class DoctorWalletHomeResponse extends BaseRespone {

    private float balance;//当前余额,可用余额
    private float waitIncome;//待入账,审核中 = 待入账 + 审核中
    private float totalIncome;//累计收益,总累计收益(未圆星计费送的流量包)
    /**
     * A value of 1 marks the detail list as the monthly income ranking and 0 marks it as not; any
     * other value is not checked.
     */
    private int incomeSort;//本月明细排序:（1：本月收益排行榜，0：非）
    private int curPoint;//当前健康圆星积分
    /**
     * The list is stored by reference and is null until set.
     */
    private List<WalletBean> recordList;//本月明细

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getWaitIncome() {
        return waitIncome;
    }

    public void setWaitIncome(float waitIncome) {
        this.waitIncome = waitIncome;
    }

    public float getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(float totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getIncomeSort() {
        return incomeSort;
    }

    public void setIncomeSort(int incomeSort) {
        this.incomeSort = incomeSort;
    }

    public List<WalletBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<WalletBean> recordList) {
        this.recordList = recordList;
    }

    public int getCurPoint() {
        return curPoint;
    }

    public void setCurPoint(int curPoint) {
        this.curPoint = curPoint;
    }
}
