/*
 * Checks that CalculateUtil.doubleToString gives exactly two decimals, keeping the leading zero of
 * 0.5 and rounding 22.857 up to 22.86.
 */
package com.fenrobex.pro.module.calculate.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalculateUtilTest {

    @Test
    public void resultsShowTwoDecimalsWithLeadingZero() {
        assertEquals("0.50", CalculateUtil.doubleToString(0.5));
        assertEquals("22.86", CalculateUtil.doubleToString(22.857));
    }
}
