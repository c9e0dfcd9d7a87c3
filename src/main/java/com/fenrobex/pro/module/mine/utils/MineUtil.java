/*
 * Static helpers for the "mine" screens: range checks on doubles, size and colour styling of a
 * value followed by a unit inside one Spannable, a text-or-hint setter for a TextView, and three
 * static change markers. The two narrower isvalid/isValid overloads fix the range to 0..100 and
 * delegate to the five-argument isValid. The markers live in static fields, so one value is shared
 * by every caller for the life of the process.
 */
package com.fenrobex.pro.module.mine.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class MineUtil {
    /**
     * Only written and read through the accessors below; nothing in this class resets these, so a
     * value stays until a caller sets it again.
     */
    private static boolean integralChanged;
    private static int orderChangedNum;
    private static int collectChangedNum;

    /**
     * 校验值是否在[0,100]之间
     */
    public static boolean isvalid(double value) {
        return isValid(value, 0, 100, true, true);
    }

    /**
     * 校验值是否在0到100之间，boolean类型的参数表示是否包含最小值和最大值
     */
    public static boolean isValid(double value, boolean inclusive0,
                                  boolean inclusive1) {
        return isValid(value, 0, 100, inclusive0, inclusive1);
    }

    /**
     * 判断数字值是否位于最小值和最大值中间，boolean类型的参数表示是否包含最大值就最小值
     *
     * @param value
     *            数字
     * @param low
     *            最小值
     * @param high
     *            最大值
     * @param inclusive0
     *            是否包含最小值
     * @param inclusive1
     *            是否包含最大值
     */
    public static boolean isValid(double value, double low, double high,
                                  boolean inclusive0, boolean inclusive1) {
        // The two flags pick one of four comparisons; for example value 100 with high 100 passes
        // only when inclusive1 is true. NaN fails every branch, since every comparison with it is
        // false.
        if (inclusive0 && inclusive1) {
            return (value >= low && value <= high);
        } else if (inclusive1) {
            return (value > low && value <= high);
        } else if (inclusive0) {
            return (value >= low && value < high);
        } else {
            return (value > low && value < high);
        }
    }

    /**
     * 文字样式
     *
     * @param textUnit
     *            字段
     */
    public static Spannable formatText(String textUnit, String text, String str,
                                       int unitColor, int numberColor) {
        // Spans index into str, so text and textUnit must be no longer than str, or setSpan throws
        // IndexOutOfBoundsException; text is taken as the leading part and textUnit as the
        // trailing part, e.g. text "12", textUnit "kg", str "12 kg" styles 0..2 at 14dp and 3..5
        // at 24dp.
        Spannable sp = new SpannableString(str);
        sp.setSpan(new AbsoluteSizeSpan(14, true), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(24, true), str.length()
                        - textUnit.length(), str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A colour of 0 means skip; 0 is fully transparent black, so that colour cannot be
        // requested here.
        if (unitColor != 0) {
            sp.setSpan(new ForegroundColorSpan(unitColor), str.length()
                    - textUnit.length(), str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (numberColor != 0) {
            sp.setSpan(new ForegroundColorSpan(numberColor), 0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * 文字样式
     *
     * @param number
     *            数值
     */
    public static Spannable formatText(String textUnit, int number, String str) {
        Spannable sp = new SpannableString(str);
        // Only the digit count is used, so a negative number also counts its minus sign; e.g.
        // number 35, str "35 pts", textUnit "pts" gives 0..2 at 20dp and 3..6 at 11dp.
        int length = String.valueOf(number).length();
        sp.setSpan(new AbsoluteSizeSpan(20, true), 0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(11, true), str.length()
                        - textUnit.length(), str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 处理字符串为空时显示hint值
     */
    public static void formatString(TextView tv, String strValue, String hint) {
        // Null and empty both take the hint branch; the current text is left unchanged there, so
        // the hint only shows if the TextView's text is already empty.
        if (TextUtils.isEmpty(strValue)) {
            tv.setHint(hint);
        } else {
            tv.setText(strValue);
        }
    }

    public static void setIntegralChanged(boolean integralChanged) {
        MineUtil.integralChanged = integralChanged;
    }

    public static boolean isIntegralChanged() {
        return integralChanged;
    }

    public static void setOrderChangedNum(int orderChangedNum) {
        MineUtil.orderChangedNum = orderChangedNum;
    }

    public static int getOrderChangedNum() {
        return orderChangedNum;
    }

    public static void setCollectChangedNum(int collectChangedNum) {
        MineUtil.collectChangedNum = collectChangedNum;
    }

    public static int getCollectChangedNum() {
        return collectChangedNum;
    }

}
