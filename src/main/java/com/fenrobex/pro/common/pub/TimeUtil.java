/*
 * Parses, formats, shifts and compares dates held as text, all through the private helpers sdf,
 * parse, dayOf and daysBetween. Each call builds a fresh SimpleDateFormat in Locale.CHINA and the
 * device time zone, so no formatter is shared between calls or threads. parse gives null for empty
 * or unreadable text, and each public method turns that into its own fallback: "", 0, -1, false,
 * null, or the input returned unchanged. The singleton holds no state.
 */
package com.fenrobex.pro.common.pub;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers on text dates. A null or empty format means "yyyy-MM-dd" (or "yyyy-MM-dd HH:mm"
 * where a time of day is read). Months given out by getTimeValueByCalendarType and
 * getTimeCalendarType are 1-12; getCurrentMonth follows Calendar (0-11).
 */
public class TimeUtil {

    private static final String YMD = "yyyy-MM-dd";
    private static final String YMDHM = "yyyy-MM-dd HH:mm";
    private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static TimeUtil instance;

    public static synchronized TimeUtil getInstance() {
        if (instance == null) {
            instance = new TimeUtil();
        }
        return instance;
    }

    private TimeUtil() {
    }

    /**
     * The def fallback is chosen per caller, so a null format means a different default pattern
     * from method to method.
     */
    private static SimpleDateFormat sdf(String format, String def) {
        return new SimpleDateFormat(TextUtils.isEmpty(format) ? def : format, Locale.CHINA);
    }

    private static Date parse(String src, String format, String def) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        try {
            // SimpleDateFormat reads from the start and ignores trailing text, so "yyyy-MM-dd"
            // accepts a date time and keeps only its day. Parsing is lenient by default, so an
            // out-of-range month or day rolls over instead of failing.
            return sdf(format, def).parse(src.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static Calendar dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Truncates to local midnight so that comparisons and day counts ignore the time of day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Whole days from date a to date b (b - a); dates are read in the given format. */
    private static int daysBetween(Date a, Date b) {
        long diff = dayOf(b).getTimeInMillis() - dayOf(a).getTimeInMillis();
        // Rounding, not integer division, keeps the count right when a day between the two
        // midnights is 23 or 25 hours long because of daylight saving. For example, 23:00 one day
        // and 01:00 the next give 1.
        return (int) Math.round(diff / (double) DAY_MS);
    }

    /** Now, in the given format. */
    public String getStandardDate(String format) {
        return sdf(format, YMD).format(new Date());
    }

    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 0-based month, as Calendar.MONTH. */
    public int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /** Text date to Date; null when it cannot be read. */
    public Date strToDate(String src, String format) {
        return parse(src, format, YMD);
    }

    /** Reformats a text date; text that does not fit fromFormat is returned as it is. */
    public String changeDateFormat(String src, String fromFormat, String toFormat) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        // The default source pattern includes seconds, so with a null fromFormat, text with
        // minutes but no seconds fails to parse and is returned unchanged.
        Date date = parse(src, fromFormat, YMDHMS);
        if (date == null) {
            return src;
        }
        return sdf(toFormat, YMD).format(date);
    }

    /** Milliseconds of a text date; 0 when it cannot be read. */
    public long dateStr2Long(String src, String format) {
        Date date = parse(src, format, YMDHMS);
        return date == null ? 0 : date.getTime();
    }

    /** Milliseconds to "yyyy-MM-dd HH:mm:ss". */
    public String setMilltoTime(long millis) {
        return sdf(null, YMDHMS).format(new Date(millis));
    }

    /** The "yyyy-MM-dd" day of a date time (text or milliseconds); "" when it cannot be read. */
    public String formatDate2(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        String s = src.trim();
        Date date;
        // All-digit text longer than 8 characters is taken as epoch milliseconds. Shorter digit
        // runs and other text go to the date parser after '/' becomes '-', so slashed dates read
        // too.
        if (StringUtil.pureNum(s) && s.length() > 8) {
            date = new Date(Long.parseLong(s));
        } else {
            date = parse(s.replace('/', '-'), YMD, YMD);
        }
        return date == null ? "" : sdf(YMD, YMD).format(date);
    }

    /** The "HH:mm" time of day of a date time; text without a date part is returned as it is. */
    public String formatTime(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        // Needs a date plus HH:mm, so a bare "12:30" fails and comes back unchanged. Trailing
        // seconds are ignored.
        Date date = parse(src, YMDHM, YMDHM);
        if (date == null) {
            return src;
        }
        return sdf("HH:mm", YMD).format(date);
    }

    /**
     * Time of a message or reply for lists: "刚刚" within a minute, "N分钟前" within an hour,
     * "今天 HH:mm", "昨天 HH:mm", "MM-dd HH:mm" in this year, else "yyyy-MM-dd".
     */
    public String formatReplyTime2(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        // Tries epoch milliseconds first, then a date time with seconds, then, below, one without
        // seconds.
        Date date = StringUtil.pureNum(src.trim()) && src.trim().length() > 8
                ? new Date(Long.parseLong(src.trim())) : parse(src, YMDHMS, YMDHMS);
        if (date == null) {
            date = parse(src, YMDHM, YMDHM);
        }
        if (date == null) {
            return src;
        }
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        // The minute checks come before the day checks and apply only to past times. So 20 minutes
        // ago gives "20分钟前" even across midnight, and 90 seconds gives "1分钟前". Future times skip
        // straight to the day checks.
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return (diff / (60 * 1000L)) + "分钟前";
        }
        // Counted between midnights, so 90 minutes ago on the same day gives days 0 and "今天
        // HH:mm".
        int days = daysBetween(date, new Date(now));
        String hm = sdf("HH:mm", YMD).format(date);
        if (days == 0) {
            return "今天 " + hm;
        }
        if (days == 1) {
            return "昨天 " + hm;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Compares calendar years only, so anything from a previous calendar year shows the full
        // date, however recent.
        if (c.get(Calendar.YEAR) == getCurrentYear()) {
            return sdf("MM-dd HH:mm", YMD).format(date);
        }
        return sdf(YMD, YMD).format(date);
    }

    /** Adds amount units of the Calendar field to a text date; an unreadable date gives "". */
    public String dateAdd(int amount, String src, String format, int calendarField) {
        Date date = parse(src, format, YMD);
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries into larger fields and clamps the day to the month's end, so one
        // MONTH added to a 31st lands on the last day of a shorter month. The output uses the
        // input's format.
        c.add(calendarField, amount);
        return sdf(format, YMD).format(c.getTime());
    }

    /** Same as dateAdd. */
    public String dateAddFrom(int amount, String src, String format, int calendarField) {
        return dateAdd(amount, src, format, calendarField);
    }

    /** Adds days to a text date. */
    public String dateAddFrom(int days, String src, String format) {
        return dateAdd(days, src, format, Calendar.DATE);
    }

    /** Whole days from start to end (end - start); 1 means end is the day after start. */
    public int compareTime(String start, String end, String format) {
        Date s = parse(start, format, YMD);
        Date e = parse(end, format, YMD);
        if (s == null || e == null) {
            // Unreadable input gives 0, the same result as two dates on the same day.
            return 0;
        }
        // Only days count, so 23:59 and 00:01 the next day give 1 when the format holds a time.
        return daysBetween(s, e);
    }

    /** Whole days from "yyyy-MM-dd" date a to date b (b - a). */
    public int dateDiff(String a, String b) throws ParseException {
        SimpleDateFormat f = sdf(YMD, YMD);
        // Unlike compareTime, unreadable text throws ParseException here, and the text is not
        // trimmed.
        return daysBetween(f.parse(a), f.parse(b));
    }

    /** True when the day of the text date lies after today. */
    public boolean afterToday(String src, String format) {
        Date date = parse(src, format, YMD);
        if (date == null) {
            return false;
        }
        return dayOf(date).after(dayOf(new Date()));
    }

    /** True when date a is the same as or later than date b. */
    public boolean judgeDateTime(String a, String b, String format) {
        Date da = parse(a, format, YMD);
        Date db = parse(b, format, YMD);
        if (da == null || db == null) {
            return false;
        }
        // Compares full instants as read, so with a day-only format two times on the same day give
        // true.
        return da.getTime() >= db.getTime();
    }

    /**
     * Compares date a with date b (now when b is null), both read in format: positive when a is
     * later, 0 when equal, negative when earlier.
     */
    public int judgeDate(String a, String b, String format) {
        SimpleDateFormat f = sdf(format, YMD);
        Date da = parse(a, format, YMD);
        // With b null, now is formatted and read back in the same format, which cuts it to that
        // precision. With "yyyy-MM-dd" that is today's midnight, so a date of today compares as 0.
        Date db = b == null ? parse(f.format(new Date()), format, YMD) : parse(b, format, YMD);
        if (da == null || db == null) {
            return 0;
        }
        return da.compareTo(db);
    }

    /** True when both text dates fall on the same day. */
    public boolean isSameDay(String a, String b) {
        String da = formatDate2(a);
        // The length check keeps two unreadable dates, both "", from counting as the same day.
        return da.length() > 0 && da.equals(formatDate2(b));
    }

    /** One field of a text date (Calendar.YEAR, MONTH as 1-12, DATE, HOUR_OF_DAY, ...); -1 if unreadable. */
    public int getTimeValueByCalendarType(String src, int calendarField, String format) {
        // Hour and minute need a time of day, so their default pattern is "yyyy-MM-dd HH:mm".
        // Every other field defaults to the day pattern.
        Date date = parse(src, format, calendarField == Calendar.HOUR_OF_DAY
                || calendarField == Calendar.MINUTE ? YMDHM : YMD);
        if (date == null) {
            return -1;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int value = c.get(calendarField);
        // Only MONTH is shifted, so Calendar's 4 for May becomes 5. Other fields, such as
        // DAY_OF_WEEK, come back as Calendar gives them.
        return calendarField == Calendar.MONTH ? value + 1 : value;
    }

    /** {year, month (1-12), day} of a text date; null when it cannot be read. */
    public int[] getTimeCalendarType(String src, String format) {
        Date date = parse(src, format, YMD);
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }
}
