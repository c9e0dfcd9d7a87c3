/*
 * Read-only holder of one cookbook category: id, name, description and thumbnail. It has getters
 * and no setters, so nothing here changes it after it is filled.
 */
package com.fenrobex.pro.module.food.bean;

import java.io.Serializable;

/**
 * A cookbook category.
 */
public class EmsCookbookCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so the id reads 0 until filled.
     */
    private int id;
    private String categoryName;
    private String categoryDesc;
    private String categoryThumb;

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getCategoryThumb() {
        return categoryThumb;
    }
}
