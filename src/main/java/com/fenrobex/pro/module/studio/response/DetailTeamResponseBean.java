/*
 * Read-only reply for the team introduction page: one image URL, three counters and a list of role
 * names, each exposed by a getter with no setter.
 */
package com.fenrobex.pro.module.studio.response;

import com.fenrobex.pro.base.wapi.BaseRespone;

import java.util.List;

/**
 * 医生团队介绍 (101118): picture, platform-wide counts and the role names a member can have.
 */
public class DetailTeamResponseBean extends BaseRespone {

    private String imgUrl;
    /**
     * The three counts are primitives, so a reply without them reads as 0 rather than null.
     */
    private int teamNum;
    private int doctorNum;
    private int patientNum;
    private List<String> role;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getTeamNum() {
        return teamNum;
    }

    public int getDoctorNum() {
        return doctorNum;
    }

    public int getPatientNum() {
        return patientNum;
    }

    public List<String> getRole() {
        return role;
    }

    @Override
    public String toString() {
        // The role list is printed through string concatenation, so a null list shows as the word
        // null.
        return "DetailTeamResponseBean{" +
                "imgUrl='" + imgUrl + '\'' +
                ", teamNum=" + teamNum +
                ", doctorNum=" + doctorNum +
                ", patientNum=" + patientNum +
                ", role=" + role +
                '}';
    }
}
