/*
 * Serializable schedule row that pairs a weekday number with its slot string. Nothing here checks
 * that week is within 1..7 or splits during, so both arrive exactly as set.
 */
package com.fenrobex.pro.module.studio.bean;

import java.io.Serializable;

/**
 * 电话咨询排班 for one weekday (week 1..7): the chosen time slots, comma-separated.
 */
public class TelSettingListBean implements Serializable {

    private int week;
    private String during;

    public TelSettingListBean() {
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getDuring() {
        return during;
    }

    public void setDuring(String during) {
        this.during = during;
    }
}
