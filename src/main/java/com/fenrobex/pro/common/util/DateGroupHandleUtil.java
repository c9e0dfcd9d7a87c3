/*
 * Splits "yyyy-MM-dd HH:mm" timestamp strings into a date part and a time-of-day part for grouping
 * by day. It also turns a "yyyy-MM-dd" date into a Chinese label relative to the current day. The
 * two conversions hand the work to TimeUtil's format change. formatTimeWeek parses its input with
 * TimeUtil, counts whole days from yesterday's midnight, and picks a label.
 */
package com.fenrobex.pro.common.util;

import com.fenrobex.pro.common.pub.TimeUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateGroupHandleUtil{
    private final static String YMDHM = "yyyy-MM-dd HH:mm";
    private final static String YMD = "yyyy-MM-dd";
    private final static String HM = "HH:mm";

    /**
     * 时间分组 需要用到的工具类
     **/
    public static String changeTimeFormat2YMD(String src) {
        // Keeps only the year-month-day part of an input that must match yyyy-MM-dd HH:mm.
        return TimeUtil.getInstance().changeDateFormat(src, YMDHM, YMD);
    }

    public static String changeTimeFormat2HM(String src) {
        return TimeUtil.getInstance().changeDateFormat(src, YMDHM, HM);
    }

    public static String formatTimeWeek(String src) {
        Date date = TimeUtil.getInstance().strToDate(src, YMD);
        Calendar c = Calendar.getInstance(Locale.CHINA);
        Calendar current = Calendar.getInstance();
        // Year, month and day are copied and the time of day is reset to midnight; the difference
        // is truncated toward zero by the division.
        c.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH),
                current.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Stepping back one day makes the reference point yesterday's midnight. A date equal to
        // today therefore gives 1 ("今天"), yesterday gives 0 ("昨天"), and a date two days back gives
        // -1, which falls through to the weekday name.
        c.add(Calendar.DATE, -1);
        long diffOfCurrent = (date.getTime() - c.getTime().getTime())
                / (1000 * 60 * 60 * 24);
        String holidayName = "";
        if (1 == diffOfCurrent) {
            holidayName = "今天";
        } else if (0 == diffOfCurrent) {
            holidayName = "昨天";
        }else {
            // c can be reused for the weekday lookup because the reference time was only needed
            // for the difference above.
            c.setTime(date);
            switch(c.get(Calendar.DAY_OF_WEEK)){
                case Calendar.SUNDAY:
                    holidayName = "周日";
                    break;
                case Calendar.MONDAY:
                    holidayName = "周一";
                    break;
                case Calendar.TUESDAY:
                    holidayName = "周二";
                    break;
                case Calendar.WEDNESDAY:
                    holidayName = "周三";
                    break;
                case Calendar.THURSDAY:
                    holidayName = "周四";
                    break;
                case Calendar.FRIDAY:
                    holidayName = "周五";
                    break;
                // After the six explicit cases only SATURDAY remains, so the default yields 周六.
                default:holidayName = "周六";
            }
        }

        return holidayName;
    }
}
