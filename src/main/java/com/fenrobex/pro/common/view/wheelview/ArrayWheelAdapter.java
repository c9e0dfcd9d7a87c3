/*
 * Holds the array it is given, so later changes to its elements show on the next draw. A null
 * array counts as empty, and null elements yield no text.
 */
package com.fenrobex.pro.common.view.wheelview;

import android.content.Context;

/** The items of an array, shown with toString(). */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Returns null instead of throwing, so WheelView's draw loop can skip the slot.
        if (items == null || index < 0 || index >= items.length || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }
}
