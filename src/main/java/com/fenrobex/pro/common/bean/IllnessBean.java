/*
 * Read-only id, name and group of one illness. type is a String, so compare it with text such as
 * "1" rather than with a number.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Illness code-table entry from the start-up dictionaries; type groups the illnesses (1 diabetes, ...).
 */
public class IllnessBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

}
