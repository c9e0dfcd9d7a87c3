/*
 * Read-only reply describing one team: its id, name, description, a management flag and the member
 * list. Each is exposed by a getter with no setter.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.studio.bean.DocotorMemberBean;

import java.util.List;

/**
 * 我的医生团队 (101117): the team, its members, and isManage 1 when the doctor runs it.
 */
public class DoctorTeamResponseBean extends BaseRespone {

    private int teamId;
    private String name;
    private String description;
    /**
     * Kept as an int, so a reply without this field reads as 0, not 1.
     */
    private int isManage;
    /**
     * Null, not an empty list, when the reply leaves the members out.
     */
    private List<DocotorMemberBean> doctors;

    public int getTeamId() {
        return teamId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getIsManage() {
        return isManage;
    }

    public List<DocotorMemberBean> getDoctors() {
        return doctors;
    }
}
