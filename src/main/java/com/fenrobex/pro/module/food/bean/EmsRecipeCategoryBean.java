/*
 * Read-only holder of one recipe category: id, name, daily calorie figure and thumbnail, with
 * getters and no setters.
 */
package com.fenrobex.pro.module.food.bean;

import java.io.Serializable;

/**
 * A recipe category; recipes are grouped by daily calories (categoryKcal).
 */
public class EmsRecipeCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String categoryName;
    /**
     * Kept as a string, so sorting or arithmetic by calories needs parsing first.
     */
    private String categoryKcal; // 每日热量
    private String categoryThumb;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryKcal() {
        return categoryKcal;
    }

    public String getCategoryThumb() {
        return categoryThumb;
    }
}
