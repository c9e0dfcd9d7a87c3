/*
 * Wraps dispatchTouchEvent so the listener set by setOnClickCallBackListener sees each ACTION_DOWN
 * that reaches this layout or its children. Normal dispatch then goes on unchanged.
 */
package com.fenrobex.pro.common.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.fenrobex.pro.base.interfaces.OnClickCallBackListener;

/**
 * LinearLayout that reports where each touch starts, as screen coordinates "x" and "y" in a
 * Bundle, before its children handle the touch (used to hide a floating tip on a tap elsewhere).
 */
public class MyLinearLayout extends LinearLayout {

    private OnClickCallBackListener onClickCallBackListener;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickCallBackListener(OnClickCallBackListener listener) {
        this.onClickCallBackListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of each gesture is reported, and without a listener no Bundle is
        // built.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && onClickCallBackListener != null) {
            Bundle bundle = new Bundle();
            // Raw coordinates are relative to the screen, not to this layout, so they can be
            // compared with another view's position on screen.
            bundle.putInt("x", (int) ev.getRawX());
            bundle.putInt("y", (int) ev.getRawY());
            onClickCallBackListener.onClickCallBack(bundle);
        }
        // The result is passed through unchanged, so reporting never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }
}
