/*
 * Turns a tap on the right-hand compound drawable of a TextView into a callback, decided on
 * finger-up by the touch's x position.
 */
package com.fenrobex.pro.common.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** Touch listeners that react to taps on a compound drawable of a TextView. */
public class DrawableClickListener {

    /**
     * Calls onDrawableClick when a touch ends on the right drawable of the TextView; the return
     * value of onDrawableClick is returned from onTouch (true consumes the touch).
     */
    public abstract static class RightDrawableClickListener implements View.OnTouchListener {

        private final TextView view;

        public RightDrawableClickListener(TextView view) {
            this.view = view;
        }

        public abstract boolean onDrawableClick();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Other actions return false so that the view's own touch handling goes on.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // Index 2 is the right drawable, in left, top, right, bottom order.
            Drawable right = view.getCompoundDrawables()[2];
            if (right == null) {
                return false;
            }
            // The hot zone starts where the drawable begins: a width of 300, right padding of 10
            // and a drawable 24 wide give x from 266.
            int left = view.getWidth() - view.getPaddingRight() - right.getBounds().width();
            if (event.getX() >= left) {
                return onDrawableClick();
            }
            return false;
        }
    }
}
