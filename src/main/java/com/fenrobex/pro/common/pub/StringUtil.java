/*
 * Converts loosely typed values to trimmed text, ints and floats without throwing, formats numbers
 * and text, and checks or filters user input against precompiled patterns. All methods are static
 * and stateless, and null input gives an empty or false result. Md5 is what MD5Util calls.
 */
package com.fenrobex.pro.common.pub;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Text helpers: null-safe trimming and number parsing of bean values (which may arrive as any
 * type), number formatting, and simple input checks.
 */
public class StringUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp|file)://\\S+$", Pattern.CASE_INSENSITIVE);

    /** The value's text without surrounding blanks; null gives "". */
    public static String StrTrim(Object obj) {
        if (obj == null) {
            return "";
        }
        return obj.toString().trim();
    }

    /** The value as an int; decimals are cut, and null or non-numeric text gives 0. */
    public static int StrTrimInt(Object obj) {
        // intValue truncates toward zero, so 7.9 gives 7 and -7.9 gives -7.
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        String s = StrTrim(obj);
        if (s.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // Decimal text fails parseInt and lands here: "12.7" reads as 12.7 and the cast cuts
            // it to 12. Values beyond the int range saturate at its limits through the cast.
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** The value as a float; null or non-numeric text gives 0. */
    public static float StrTrimFloat(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).floatValue();
        }
        String s = StrTrim(obj);
        if (s.length() == 0) {
            return 0f;
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** True for null, "" and text of blanks only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Formats a number with a DecimalFormat pattern, e.g. (5, "00") gives "05". */
    public static String formatnum(double num, String pattern) {
        // A new DecimalFormat per call uses the default locale's symbols and HALF_EVEN rounding,
        // so (2.5, "0") gives "2" and (3.5, "0") gives "4".
        return new DecimalFormat(pattern).format(num);
    }

    /** String.format with the given arguments; a null format gives "". */
    public static String formatStr(String format, Object... args) {
        if (format == null) {
            return "";
        }
        return String.format(format, args);
    }

    /** Joined ids such as "3,7," without the trailing separator: "3,7". */
    public static String formatStringBuffer(CharSequence buffer, String separator) {
        if (buffer == null) {
            return "";
        }
        String s = buffer.toString();
        // Only one trailing separator goes, so "3,7,," gives "3,7,". A null or empty separator
        // leaves the text unchanged.
        if (separator != null && separator.length() > 0 && s.endsWith(separator)) {
            s = s.substring(0, s.length() - separator.length());
        }
        return s;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkPhoneNumber(String mobile) {
        return mobile != null && PHONE.matcher(mobile.trim()).matches();
    }

    /** True when the text is made of digits only. */
    public static boolean pureNum(String str) {
        // The text is not trimmed, unlike in the phone and URL checks, so " 12" and "" both give
        // false.
        return str != null && DIGITS.matcher(str).matches();
    }

    /** True for an absolute http(s)/ftp/file URL. */
    public static boolean isValidURLString(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    /** Keeps only the characters allowed in a password: letters and digits. */
    public static String pwdInputFilter(String str) {
        if (str == null) {
            return "";
        }
        // Drops blanks, punctuation and non-ASCII letters alike, so "ab_1 2" gives "ab12".
        return str.replaceAll("[^a-zA-Z0-9]", "");
    }

    /** Shortens an input hint to at most maxLength characters, ending in "..." when cut. */
    public static String fromatETHint(String hint, int maxLength) {
        if (hint == null) {
            return "";
        }
        // A maxLength of 3 or less returns the hint whole, since no text would fit before the
        // dots.
        if (maxLength <= 3 || hint.length() <= maxLength) {
            return hint;
        }
        // Keeps maxLength - 3 characters so the result is exactly maxLength long: ("abcdefgh", 6)
        // gives "abc...".
        return hint.substring(0, maxLength - 3) + "...";
    }

    /** Lower-case hex MD5 of the UTF-8 text; null gives "". */
    public static String Md5(String str) {
        // Null and empty text are both hashed as empty text, so they give the same digest.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff gives 0-255 and %02x pads to two digits, so the 16 digest
                // bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
