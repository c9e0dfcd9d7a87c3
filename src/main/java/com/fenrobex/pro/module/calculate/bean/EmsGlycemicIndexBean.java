/*
 * Holds one glycemic-index food entry as plain fields with getters and setters; the trailing
 * comments name the matching JSON keys. It implements Serializable, so instances can be written
 * with Java serialization, for example into a Bundle or Intent extra. GlycemicIndexListAdapter
 * shows its name, thumbnail and GI.
 */
package com.fenrobex.pro.module.calculate.bean;

import java.io.Serializable;

public class EmsGlycemicIndexBean implements Serializable {
    private int id; //"id": 0,
    private int glycemicCategoryid;//"glycemicCategoryid": 0,
    private String glycemicName;//"glycemicName": "string",
    /**
     * Kept as a float, so a whole value prints with a decimal part: 55 becomes "55.0" when turned
     * into text.
     */
    private float glycemicGi;//"glycemicGi": 0,
    private String glycemicThumb;//"glycemicThumb": "string",
    private String glycemicRemark;//"glycemicRemark": "string"

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGlycemicCategoryid() {
        return glycemicCategoryid;
    }

    public void setGlycemicCategoryid(int glycemicCategoryid) {
        this.glycemicCategoryid = glycemicCategoryid;
    }

    public String getGlycemicName() {
        return glycemicName;
    }

    public void setGlycemicName(String glycemicName) {
        this.glycemicName = glycemicName;
    }

    public float getGlycemicGi() {
        return glycemicGi;
    }

    public void setGlycemicGi(float glycemicGi) {
        this.glycemicGi = glycemicGi;
    }

    public String getGlycemicThumb() {
        return glycemicThumb;
    }

    public void setGlycemicThumb(String glycemicThumb) {
        this.glycemicThumb = glycemicThumb;
    }

    public String getGlycemicRemark() {
        return glycemicRemark;
    }

    public void setGlycemicRemark(String glycemicRemark) {
        this.glycemicRemark = glycemicRemark;
    }

}
