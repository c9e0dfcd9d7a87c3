/*
 * Time-of-day slots for a sugar reading, numbered 0 to 8 through the day from before breakfast to
 * midnight, with 8 for a random-time reading.
 */
package com.fenrobex.pro.common.constant;

public final class SugarTime {
    public static final int BEFORE_BREAKFAST = 0; //空腹/早餐前 Before breakfast
    public static final int AFTER_BREAKFAST = 1; //早餐后 After breakfast
    public static final int BEFORE_LUNCH = 2;
    public static final int AFTER_LUNCH = 3;
    public static final int BEFORE_DINNER = 4;
    public static final int AFTER_DINNER = 5;
    public static final int BEFORE_SLEEP = 6;
    public static final int IN_MIDNIGHT = 7;
    public static final int RANDOM = 8;// 随机
}
