/*
 * Maps item index i to minValue + i and formats it on each request, so no list of strings is kept.
 * The label can change after construction, while the range and pattern are fixed.
 */
package com.fenrobex.pro.common.view.wheelview;

import android.content.Context;

/**
 * The whole numbers minValue..maxValue, written with a String.format pattern (e.g. "%02d") when
 * one is given, followed by the label when one is set (e.g. "年").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: 1..12 gives 12 items, and a maxValue below minValue gives 0
        // rather than a negative count.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // Example: format "%02d", minValue 1 and index 4 give value 5 and text "05".
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }
}
