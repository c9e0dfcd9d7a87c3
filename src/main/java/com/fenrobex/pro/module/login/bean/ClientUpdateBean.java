/*
 * Carries the server's client-update answer: the update flag, server version, download URL,
 * required flag and remark text. copyFrom, setData and getData do a field-by-field copy, and
 * getData returns a fresh instance. Getters return stored values directly, so unset Integer fields
 * come back null and callers must check before unboxing.
 */
package com.fenrobex.pro.module.login.bean;

import java.io.Serializable;

public class ClientUpdateBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer isUpdate;// 是否升级：0否，1是，2忽略更新
    private String serverVersion;// 服务器端版本号
    private String updateUrl;// 升级路径
    private Integer isMust;// 0非必须,1必须
    private String remark;// 描述

    public ClientUpdateBean() {
    }

    public ClientUpdateBean(Integer isUpdate, String serverVersion,
                            String updateUrl, Integer isMust, String remark) {
        this.isUpdate = isUpdate;
        this.serverVersion = serverVersion;
        this.updateUrl = updateUrl;
        this.isMust = isMust;
        this.remark = remark;
    }

    /**
     * other must not be null. All five fields are copied by reference, which keeps the copy
     * independent because each is an immutable Integer or String.
     */
    public void copyFrom(ClientUpdateBean other) {
        this.isUpdate = other.isUpdate;
        this.serverVersion = other.serverVersion;
        this.updateUrl = other.updateUrl;
        this.isMust = other.isMust;
        this.remark = other.remark;
    }

    public void setData(ClientUpdateBean other) {
        copyFrom(other);
    }

    public ClientUpdateBean getData() {
        ClientUpdateBean data = new ClientUpdateBean();
        data.copyFrom(this);
        return data;
    }

    public void setIsUpdate(Integer isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setIsMust(Integer isMust) {
        this.isMust = isMust;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getIsUpdate() {
        return isUpdate;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public Integer getIsMust() {
        return isMust;
    }

    public String getRemark() {
        return remark;
    }

}
