/*
 * Blood fat reading whose four values are kept as the strings received, with the timing fields
 * inherited from BaseBean; it has getters only.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Blood fat record: total cholesterol (value), cholesterol, HDL and LDL, mmol/L.
 */
public class BloodFatBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String value;
    private String cholesterol;
    private String hdl;
    private String ldl;

    public String getValue() {
        return value;
    }

    public String getCholesterol() {
        return cholesterol;
    }

    public String getHdl() {
        return hdl;
    }

    public String getLdl() {
        return ldl;
    }

}
