/*
 * Renders a double with exactly two decimals using half-even rounding, so 99 gives "99.00" and
 * 0.125 gives "0.12".
 */
package com.fenrobex.pro.module.calculate.util;

import java.text.DecimalFormat;

public class CalculateUtil {
    /**
     * double 转化为 String
     */
    public static String doubleToString(double resultData) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(resultData);
    }
}
