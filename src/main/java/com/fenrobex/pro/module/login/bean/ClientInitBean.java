/*
 * Holds the client's device, version, screen, network, channel and location details for the init
 * call. Almost every field has a setter and no getter, so the object is filled field by field and
 * read as a whole. Only dicsn and deviceTokens can be read back, which lets a caller check them
 * after filling.
 */
package com.fenrobex.pro.module.login.bean;

import java.io.Serializable;

/**
 * Device and install details sent with client init (actId 100201) under the key clientInit.
 */
public class ClientInitBean implements Serializable {

    /**
     * Fixed UID, so serialized copies stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String os;
    /**
     * An int flag rather than a boolean; it reads 0 until set.
     */
    private int isfirst;
    private String location;
    private String provinceName;
    private String cityName;
    /**
     * channel and dicsn are primitive ints, so an unset value reads 0 and cannot be told apart
     * from a real 0.
     */
    private int channel;
    private String mobile;
    private int dicsn;
    private String versionName;
    private int versionCode;
    private int sdk;
    private String brand;
    private String device;
    private String versionrelease;
    /**
     * Screen width and height are plain ints that read 0 until set.
     */
    private int width;
    private int height;
    /**
     * imei and imsi are strings that stay null when never set, for example when the caller cannot
     * obtain them.
     */
    private String imei;
    private String imsi;
    private String nettype;
    private String ua;
    private String clientsn;
    /**
     * Has a getter along with dicsn, so a token stored earlier can be read back before sending.
     */
    private String deviceTokens;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setIsfirst(int isfirst) {
        this.isfirst = isfirst;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getDicsn() {
        return dicsn;
    }

    public void setDicsn(int dicsn) {
        this.dicsn = dicsn;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setVersionrelease(String versionrelease) {
        this.versionrelease = versionrelease;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setClientsn(String clientsn) {
        this.clientsn = clientsn;
    }

    public String getDeviceTokens() {
        return deviceTokens;
    }

    public void setDeviceTokens(String deviceTokens) {
        this.deviceTokens = deviceTokens;
    }
}
