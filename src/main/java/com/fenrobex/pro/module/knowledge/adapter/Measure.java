/*
 * Immutable pair of an id and a name, both set once in the constructor and read through getters.
 */
package com.fenrobex.pro.module.knowledge.adapter;

/**
 * One entry of the measurement guide list: its position and title.
 */
public class Measure {

    private int id;
    private String name;

    public Measure(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
