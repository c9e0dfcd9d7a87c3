/*
 * Carries the fields common to every request body. It has setters only, because instances are
 * filled in and then turned into JSON. Unset ints go out as 0, and a null clientsn is left out,
 * since Gson skips null fields by default.
 */
package com.fenrobex.pro.base.wapi;

/**
 * 所有接口请求的基类。Gson 按字段名序列化，子类的字段与这里的字段一起发出；
 * actId 决定服务器执行的操作。
 */
public class BaseRequest {
    private int actId;
    private int doctorId;
    private int patientId;
    private int userType;
    private String clientsn;

    public BaseRequest() {
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setClientsn(String clientsn) {
        this.clientsn = clientsn;
    }
}
