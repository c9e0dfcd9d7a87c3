/*
 * One food with its amount and unit. count is an Integer with a setter, so the amount can be
 * changed while name and unit stay read-only.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * One food of a diet record or of the food picker: name, amount and unit (e.g. "米饭", 1, "碗").
 */
public class FoodBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private Integer count;
    private String unit;

    public String getName() {
        return name;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getUnit() {
        return unit;
    }

}
