// Stand-in for the NetEase UIKit: screen size figures and dp/px conversion. Filled from the system
// display metrics at class load, and from the app's metrics once init(Context) is called.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static float scaleDensity;

    static {
        apply(Resources.getSystem().getDisplayMetrics());
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        apply(context.getResources().getDisplayMetrics());
    }

    private static void apply(DisplayMetrics dm) {
        if (dm == null) {
            return;
        }
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        density = dm.density > 0 ? dm.density : 1f;
        scaleDensity = dm.scaledDensity > 0 ? dm.scaledDensity : density;
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * scaleDensity + 0.5f);
    }
}
