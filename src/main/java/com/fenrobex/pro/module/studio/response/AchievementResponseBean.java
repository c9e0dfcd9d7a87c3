/*
 * Read-only reply carrying two nested beans. There are no setters, so both fields stay null until
 * whatever builds the reply fills them.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.module.studio.bean.AchievementBean;

/**
 * 我的业绩 (120202): the doctor's figures and profile.
 */
public class AchievementResponseBean extends BaseRespone {

    private AchievementBean achievement;
    private DoctorBean doctor;

    public AchievementBean getAchievement() {
        return achievement;
    }

    public DoctorBean getDoctor() {
        return doctor;
    }
}
