/*
 * Static helpers that read strings, colors and drawables through the Context's resources or
 * ContextCompat, and that build StateListDrawables. A StateListDrawable uses the first entry that
 * matches the current state, so the state builders add the more specific states first and the
 * empty catch-all state last.
 */
package com.fenrobex.pro.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/** Short forms for reading resources, and state backgrounds built from drawable resources. */
public class ResLoader {

    public static String String(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static String[] StringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static int Color(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable Drawable(Context context, int resId) {
        // Bounds are set to the drawable's own size, so it can be used where bounds must already
        // be set, such as TextView.setCompoundDrawables.
        Drawable d = ContextCompat.getDrawable(context, resId);
        if (d != null) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        return d;
    }

    /**
     * Gives the view a background that shows pressedRes while pressed, disabledRes (when not 0)
     * while disabled and normalRes otherwise.
     */
    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(View view, Context context, int normalRes, int pressedRes,
                                             int disabledRes) {
        StateListDrawable states = new StateListDrawable();
        // Added before the pressed state, so a disabled view shows the disabled drawable even
        // while pressed; with 0, no disabled entry is added.
        if (disabledRes != 0) {
            states.addState(new int[]{-android.R.attr.state_enabled}, ContextCompat.getDrawable(context, disabledRes));
        }
        states.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, pressedRes));
        // An empty state set matches every state, so it must stay last or it would hide the
        // entries above it.
        states.addState(new int[]{}, ContextCompat.getDrawable(context, normalRes));
        view.setBackgroundDrawable(states);
    }

    /**
     * A check-box style drawable: disabledRes while disabled, checkedRes while checked and
     * normalRes otherwise.
     */
    public static Drawable generateCheckBoxBgDrawable(Context context, int normalRes, int checkedRes,
                                                      int disabledRes) {
        StateListDrawable states = new StateListDrawable();
        // Disabled comes first, so a disabled view shows disabledRes even when it is checked.
        states.addState(new int[]{-android.R.attr.state_enabled}, ContextCompat.getDrawable(context, disabledRes));
        states.addState(new int[]{android.R.attr.state_checked}, ContextCompat.getDrawable(context, checkedRes));
        states.addState(new int[]{}, ContextCompat.getDrawable(context, normalRes));
        return states;
    }
}
