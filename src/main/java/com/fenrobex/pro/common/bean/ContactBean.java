/*
 * Holds one phone-book entry's name and mobile number with two spelling fields, fullPinyin and
 * sortLetters, which are filled through their setters. It is Serializable, so it can be passed
 * whole between screens.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Phone-book contact picked for a recommendation; sortLetters is the index letter of the name.
 */
public class ContactBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String mobile;
    private String fullPinyin;
    /**
     * Set only by the caller; nothing in this class derives it from name or fullPinyin.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFullPinyin(String fullPinyin) {
        this.fullPinyin = fullPinyin;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
