package com.fenrobex.pro.base.interfaces;

/** Click on one item of a list. */
public interface ItemListener<T> {

    void onItemClick(T item);
}
