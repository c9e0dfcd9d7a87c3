package com.fenrobex.pro.module.contacts.bean;

import java.io.Serializable;

/**
 * A FAQ category shown on the ask-doctor page.
 */
public class FaqCategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
