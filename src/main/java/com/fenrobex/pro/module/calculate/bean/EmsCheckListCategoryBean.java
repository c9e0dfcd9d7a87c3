/*
 * Category data with getters but no setters for id, name and icon, plus a public isSelected flag
 * that screens set directly. serialVersionUID is fixed at 1L, so serialized copies stay compatible
 * while the fields are unchanged.
 */
package com.fenrobex.pro.module.calculate.bean;

import java.io.Serializable;

/**
 * A category of the check list (fit/avoid items); isSelected marks the category shown in the side
 * list.
 */
public class EmsCheckListCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String categoryName;
    private String thumbAndroid; // 分类图标

    /** Selection state of the category list; set by the screens, not sent by the server. */
    public boolean isSelected;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getThumbAndroid() {
        return thumbAndroid;
    }
}
