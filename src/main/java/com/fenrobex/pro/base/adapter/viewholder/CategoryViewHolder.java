/*
 * Finds or creates the text view that a subclass's show fills with a day label.
 */
package com.fenrobex.pro.base.adapter.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrobex.pro.R;

/**
 * Holder of a day header row: one TextView (tv), the view R.id.recordlist_datetime_tv_date of the
 * row, the row itself when it is a TextView, or a TextView added to an empty row.
 */
public abstract class CategoryViewHolder {

    protected TextView tv;

    public void initView(View contentView) {
        View found = contentView.findViewById(R.id.recordlist_datetime_tv_date);
        if (found instanceof TextView) {
            tv = (TextView) found;
        } else if (contentView instanceof TextView) {
            tv = (TextView) contentView;
        } else if (contentView instanceof ViewGroup) {
            // Last resort for a container without that id: a new TextView is appended, so calling
            // initView twice on the same row adds two. For any other view, tv stays null.
            tv = new TextView(contentView.getContext());
            // 10dp converted to pixels for this screen; at density 2, pad is 20px, giving 20px on
            // the sides and 10px at top and bottom.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    contentView.getResources().getDisplayMetrics());
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            ((ViewGroup) contentView).addView(tv);
        }
    }

    /** Shows the header of the row at position. */
    public abstract void show(int position);
}
