/*
 * Mutable row of a single-choice list: an id, the shown name and an extra text. id is an Integer,
 * so it may be null and must be checked before unboxing.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * One row of a single-choice list dialog; type carries extra text of the row (e.g. a district id).
 */
public class SingleSelectionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private String type;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
