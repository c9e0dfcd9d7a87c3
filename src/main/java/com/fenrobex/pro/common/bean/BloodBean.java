/*
 * Blood pressure reading, kept as the strings received; the time and day fields come from
 * BaseBean.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Blood pressure record: systolic (high), diastolic (low) and pulse (pluse, so spelled by the server).
 */
public class BloodBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String high;
    private String low;
    /**
     * Gson matches fields by name, so renaming this field would stop it from being filled.
     */
    private String pluse;

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getPluse() {
        return pluse;
    }

}
