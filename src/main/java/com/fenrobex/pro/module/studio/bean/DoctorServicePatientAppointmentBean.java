/*
 * Holds one scheduled service within a patient's service package; every field is read-only except
 * time.
 */
package com.fenrobex.pro.module.studio.bean;

import java.io.Serializable;

/**
 * 患者在服务包中的一次服务: type 1 电话咨询, 2 预约服务; date and time (AM, PM or a clock
 * time); status 4 服务中, 8 完成, 9 待确认; appointmentLimitTime is when a phone call may start.
 */
public class DoctorServicePatientAppointmentBean implements Serializable {

    private int id;
    private int type;
    private String date;
    /**
     * The only field with a setter, so a screen can replace the stored value, for example with a
     * formatted clock time.
     */
    private String time;
    private int status;
    /**
     * Kept as text, so parse it before comparing times.
     */
    private String appointmentLimitTime;

    public DoctorServicePatientAppointmentBean() {
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public String getAppointmentLimitTime() {
        return appointmentLimitTime;
    }
}
