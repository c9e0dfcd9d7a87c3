/*
 * Meter model whose data fields are read-only, apart from flag, which a pick list uses to mark
 * whether the row is chosen.
 */
package com.fenrobex.pro.module.device.bean;

import java.io.Serializable;

/**
 * A glucose meter model the MiO box can be bound to; flag is the selection state in pick lists.
 */
public class MioGlucoseMeterBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String cname; // 型号名称
    private String brandName; // 品牌
    /**
     * A string, and MiOBoxSingleAdapter compares it after trimming both sides.
     */
    private String glucoseMeterId; // 血糖仪类型编号
    private int glucoseMeterDescIndex;
    /**
     * transient, so flag is skipped by Java serialization and reads false in a deserialized copy.
     */
    private transient boolean flag;

    public int getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getGlucoseMeterId() {
        return glucoseMeterId;
    }

    public int getGlucoseMeterDescIndex() {
        return glucoseMeterDescIndex;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
