/*
 * Category entry read from JSON: a numeric id, a display name and an image address, all read
 * through getters only.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Knowledge category (60101 and friends).
 */
public class CatagoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

}
