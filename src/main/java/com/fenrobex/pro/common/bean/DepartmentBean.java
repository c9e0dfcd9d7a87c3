/*
 * Read-only pair of the id and name of one hospital department; no setter or constructor here
 * fills them.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Hospital department code-table entry.
 */
public class DepartmentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
