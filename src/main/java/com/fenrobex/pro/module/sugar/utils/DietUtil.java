/*
 * Holds two type constants and one static changed flag that is shared by the whole process and
 * read or written through static methods.
 */
package com.fenrobex.pro.module.sugar.utils;

public class DietUtil {

    public static int TYPE_DATE = 0;
    public static int TYPE_PAGE = 1;

    private static boolean isChanged = false;

    public static boolean isChanged() {
        return isChanged;
    }

    public static void setChanged(boolean isChanged) {
        DietUtil.isChanged = isChanged;
    }

}
