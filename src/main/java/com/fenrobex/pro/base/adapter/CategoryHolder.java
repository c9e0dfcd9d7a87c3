/*
 * Plain field holder with no logic; whoever builds the row assigns the field.
 */
package com.fenrobex.pro.base.adapter;

import android.widget.TextView;

/** Row views of a date header in a record list. */
public class CategoryHolder {
    public TextView tv_date;
}
