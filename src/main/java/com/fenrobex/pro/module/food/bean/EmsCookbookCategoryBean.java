package com.fenrobex.pro.module.food.bean;

import java.io.Serializable;

/**
 * A cookbook category.
 */
public class EmsCookbookCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String categoryName;
    private String categoryDesc;
    private String categoryThumb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public String getCategoryThumb() {
        return categoryThumb;
    }

    public void setCategoryThumb(String categoryThumb) {
        this.categoryThumb = categoryThumb;
    }
}
