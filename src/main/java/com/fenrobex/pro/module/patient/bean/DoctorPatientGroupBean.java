/*
 * Serializable record of one patient group. The id is boxed, so a group can be built with no id at
 * all.
 */
package com.fenrobex.pro.module.patient.bean;

import java.io.Serializable;

/**
 * A patient group of the doctor; id 0 is the ungrouped tab.
 */
public class DoctorPatientGroupBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A boxed Integer: compare ids with equals, not ==, because values outside the small Integer
     * cache are distinct objects.
     */
    private Integer id;
    private int doctorId;
    private String groupName;

    public DoctorPatientGroupBean() {
    }

    /**
     * Leaves doctorId at 0; call setDoctorId separately when it matters.
     */
    public DoctorPatientGroupBean(Integer id, String groupName) {
        this.id = id;
        this.groupName = groupName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
