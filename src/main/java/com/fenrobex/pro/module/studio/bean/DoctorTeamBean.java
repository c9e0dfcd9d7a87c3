/*
 * Holds a doctor team's name and description as a plain serializable bean.
 */
package com.fenrobex.pro.module.studio.bean;

import java.io.Serializable;

/**
 * 医生团队: name and description, id once the team exists.
 */
public class DoctorTeamBean implements Serializable {

    private int id;
    private String name;
    private String description;

    public DoctorTeamBean() {
    }

    /**
     * Used before the team exists; id stays 0 until setId stores the id the team is given.
     */
    public DoctorTeamBean(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
