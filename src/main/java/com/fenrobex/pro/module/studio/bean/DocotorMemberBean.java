/*
 * Describes one doctor-team member and also serves as a grid tile, so one list can hold members
 * and the add and delete tiles together. index tells them apart; members keep the default 0.
 */
package com.fenrobex.pro.module.studio.bean;

import java.io.Serializable;

/**
 * 医生团队成员. doctorsType: 2 医生, 3 护士, 4 医生助理. index is only used by the member grids:
 * 0 = a member, 1 = the "add" tile, 2 = the "delete" tile. isDelete 1 marks a member picked for removal.
 */
public class DocotorMemberBean implements Serializable {

    private int id;
    private String name;
    private String mobile;
    private String image;
    private int doctorsType;
    private int isDelete;
    private int index;

    public DocotorMemberBean() {
    }

    /**
     * Builds a grid tile that is not a member: 1 = add, 2 = delete.
     */
    public DocotorMemberBean(int index) {
        // Only index is set. id, name and the other fields keep their defaults (0 and null), so
        // code reading a tile must check index before using any member data.
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage() {
        return image;
    }

    public int getDoctorsType() {
        return doctorsType;
    }

    public void setDoctorsType(int doctorsType) {
        this.doctorsType = doctorsType;
    }

    public int getIsDelete() {
        return isDelete;
    }

    /**
     * Set to 1 to pick a member for removal; the default 0 leaves the member in the team.
     */
    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        // Leaves out image; useful for logging what the grid holds.
        return "DocotorMemberBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", doctorsType=" + doctorsType +
                ", isDelete=" + isDelete +
                ", index=" + index +
                '}';
    }
}
