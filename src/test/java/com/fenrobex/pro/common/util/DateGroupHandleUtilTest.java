/*
 * Checks the labels formatTimeWeek gives a yyyy-MM-dd date: a fixed word for today and one for
 * yesterday, and the same label for any two dates a week apart.
 */
package com.fenrobex.pro.common.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** The day labels over the grouped blood sugar records. */
public class DateGroupHandleUtilTest {

    /**
     * Takes the device's current date shifted by offset days and formats it as yyyy-MM-dd;
     * Calendar.add rolls months and years over as needed.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    @Test
    public void todayAndYesterdayAreNamedOtherDaysGetTheirWeekday() {
        assertEquals("今天", DateGroupHandleUtil.formatTimeWeek(day(0)));
        assertEquals("昨天", DateGroupHandleUtil.formatTimeWeek(day(-1)));
        // Days -2 and -9 are exactly seven days apart, so they share a weekday and must get the
        // same label.
        assertEquals(DateGroupHandleUtil.formatTimeWeek(day(-9)), DateGroupHandleUtil.formatTimeWeek(day(-2)));
    }
}
