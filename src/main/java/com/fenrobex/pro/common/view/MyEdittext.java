/*
 * On each touch, checks whether its text can scroll up or down and, if so, asks the parent not to
 * intercept. The request is withdrawn on release or cancel.
 */
package com.fenrobex.pro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Multi-line EditText for use inside a scrolling parent: while its own text can scroll, it keeps
 * the touch so the text scrolls instead of the page.
 */
public class MyEdittext extends EditText {

    public MyEdittext(Context context) {
        super(context);
    }

    public MyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If all the text fits, this is false, and the parent keeps the gesture and scrolls the
        // page.
        boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
        if (getParent() != null) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Release and cancel always hand interception back, even if it was never taken.
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (canScroll) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(event);
    }
}
