/*
 * Serializable pair of a glucometer brand id and its name.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Glucometer brand code-table entry.
 */
public class GlucometerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

}
