/*
 * Response bean of three new-item flags, each an int where 1 means there is something new and 0
 * means there is not.
 */
package com.fenrobex.pro.module.home.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

public class GetHaveNewMsgResponseBean extends BaseRespone{

    /**
     * The flags are not validated, so the caller interprets any value other than 1, and an unset
     * flag reads as 0.
     */
    private int haveNewSys;//是否有新的系统通知 1有0无
    private int haveNewAdd;//是否有新的患者检测 1有0无
    private int haveNewAbnormal;//是否有新的异常血压 1有0无

    public int getHaveNewSys() {
        return haveNewSys;
    }

    public void setHaveNewSys(int haveNewSys) {
        this.haveNewSys = haveNewSys;
    }

    public int getHaveNewAdd() {
        return haveNewAdd;
    }

    public void setHaveNewAdd(int haveNewAdd) {
        this.haveNewAdd = haveNewAdd;
    }

    public int getHaveNewAbnormal() {
        return haveNewAbnormal;
    }

    public void setHaveNewAbnormal(int haveNewAbnormal) {
        this.haveNewAbnormal = haveNewAbnormal;
    }
}
