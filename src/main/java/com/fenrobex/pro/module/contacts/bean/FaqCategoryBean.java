/*
 * Read-only holder of one FAQ category, its id, name and image, with getters and no setters.
 */
package com.fenrobex.pro.module.contacts.bean;

import java.io.Serializable;

/**
 * A FAQ category shown on the ask-doctor page.
 */
public class FaqCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive int, so the id reads 0 when it was never filled.
     */
    private int id;
    private String name;
    private String img;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
