/*
 * Base for WheelView item sources: subclasses give the item count and each item's text, and the
 * context is kept here for them.
 */
package com.fenrobex.pro.common.view.wheelview;

import android.content.Context;

/** Items of a WheelView, shown as text. */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    /** Text of the item at index; null for an index out of range. */
    public abstract CharSequence getItemText(int index);
}
