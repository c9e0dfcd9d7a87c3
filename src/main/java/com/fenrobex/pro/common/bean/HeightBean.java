/*
 * Body-measurement record built on BaseBean. Every value, including the derived BMI and waist-hip
 * ratio, arrives as a String and is only read here, so nothing in this class computes BMI or
 * checks it against height and weight.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Height and weight record (21xxx): height cm, weight kg, waist and hip cm, BMI, waist-hip ratio.
 */
public class HeightBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String height;
    private String weight;
    private String waistline;
    private String hipline;
    private String bmi;
    private String whr;
    private String remark;

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getWaistline() {
        return waistline;
    }

    public String getHipline() {
        return hipline;
    }

    public String getBmi() {
        return bmi;
    }

    public String getWhr() {
        return whr;
    }

    public String getRemark() {
        return remark;
    }

}
