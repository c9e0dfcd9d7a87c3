/*
 * Converts dp to pixels with the display density of the given context; both methods give the same
 * result.
 */
package com.fenrobex.pro.common.util;

import android.content.Context;

/** Size conversions for views built in code. */
public class ViewUtil {

    /** Density-independent pixels to pixels, rounded. */
    public static int dp2px(float dp, Context context) {
        // For example, at density 1.5, 10 dp gives round(15.0) = 15 and 3 dp gives round(4.5) = 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Same as dp2px, arguments the other way round. */
    public static int dip2px(Context context, float dp) {
        return dp2px(dp, context);
    }
}
