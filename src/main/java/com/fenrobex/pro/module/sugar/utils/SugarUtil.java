/*
 * Helpers for blood sugar records. Most of them store values in SharedUtil: bound values under
 * fixed keys, the doctor name keyed by the session user id, and OTG reader state keyed by
 * GlobalConfig's doctor id. analysisSaveSugarBound writes the bounds that getSugarBound reads back
 * with defaults, and judgeSugarRecord compares a reading against those bounds to classify it.
 * getTimeType maps a time string and meal flags to an index from 0 to 7 by way of
 * getTimeTypeIndex. Nested constant holders define the time type and status numbers that these
 * methods compare against and return.
 */
package com.fenrobex.pro.module.sugar.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.common.bean.SugarValueBean;
import com.fenrobex.pro.common.bean.UplowValueBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.pub.TimeUtil;
import com.fenrobex.pro.common.util.MyUtil;
import com.fenrobex.pro.common.util.SharedUtil;

import java.util.Calendar;
import java.util.List;

public class SugarUtil {

    /**
     * Keys for SharedUtil storage; the doctor name and OTG keys get a user or doctor id appended,
     * so each id has its own value.
     */
    private static final String DOCTORNAME = "doctorname";
    private static final String DOWNBOUND_AFTER = "downbound_after";
    private static final String DOWNBOUND_BEFORE = "downbound_before";
    private static final String KEY_ACCU_REMAIN = "accu_remain";
    private static final String KEY_ACCU_TIME = "accu_time";
    private static final String KEY_OTGSEARCHED = "otgsearched";
    private static final String UPBOUND_AFTER = "upbound_after";
    private static final String UPBOUND_BEFORE = "upbound_before";

    /**
     * Returns 0 for a null bean or a null value, and otherwise the unboxed value.
     */
    public static float formatSugarValue(SugarValueBean bean){
        if (bean == null){
            return 0;
        }
        float value = 0;
        if (bean.getValue() != null){
            value = bean.getValue();
        }
        return value;
    }

    /**
     * Process-wide static flag with no persistence; it resets to false when the process restarts.
     */
    private static boolean isUpdateSugar = false;

    public static boolean isUpdateSugar() {
        return isUpdateSugar;
    }

    public static void setUpdateSugar(boolean isUpdateSugar) {
        SugarUtil.isUpdateSugar = isUpdateSugar;
    }

    public static void setSugarBoundBefore(float upBound,float downBound){
        SharedUtil.setFloat(UPBOUND_BEFORE, upBound);
        SharedUtil.setFloat(DOWNBOUND_BEFORE, downBound);
    }

    public static void setSugarBoundAfter(float upBound,float downBound){
        SharedUtil.setFloat(UPBOUND_AFTER, upBound);
        SharedUtil.setFloat(DOWNBOUND_AFTER, downBound);
    }

    /**
     * Order is upper before, lower before, upper after, lower after, with defaults 6.1, 3.9, 7.8
     * and 3.9 when nothing has been saved; judgeSugarRecord relies on these index positions.
     */
    public static float[] getSugarBound(){
        return new float[]{SharedUtil.getFloat(UPBOUND_BEFORE, 6.1f),SharedUtil.getFloat(DOWNBOUND_BEFORE, 3.9f),
                SharedUtil.getFloat(UPBOUND_AFTER, 7.8f),SharedUtil.getFloat(DOWNBOUND_AFTER, 3.9f)};
    }

    /**
     * 解析并保存血糖上下限，limit 为 3 时保存餐后范围，为 2 时保存餐前范围
     */
    public static void analysisSaveSugarBound(List<UplowValueBean> list) {
        // A null or empty list changes nothing; entries whose limit is not 2 or 3 are skipped, and
        // a later entry with the same limit overwrites the bounds an earlier one saved.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                UplowValueBean bean = list.get(i);
                if (3 == StringUtil.StrTrimInt(bean.getLimit())) {
                    // The doctor name is stored only when the doctor id parses to a non-zero
                    // number; otherwise the stored name is left as it was.
                    if (StringUtil.StrTrimInt(bean.getDoctorId()) != 0) {
                        setDoctorName(bean.getDoctorName());
                    }
                    setSugarBoundAfter(bean.getUpper(),bean.getLower());
                } else if (2 == StringUtil.StrTrimInt(bean.getLimit())) {
                    if (StringUtil.StrTrimInt(bean.getDoctorId()) != 0) {
                        setDoctorName(bean.getDoctorName());
                    }
                    setSugarBoundBefore(bean.getUpper(),bean.getLower());
                }
            }
        }
    }

    public static void setDoctorName(String name){
        // The key includes the session user id, which is 0 when no user is stored, so each user
        // keeps a separate name.
        String setKey = DOCTORNAME + SharedUtil.getInt("session_userid", 0);
        SharedUtil.setString(setKey, name);
    }

    public static String getDoctorName(){
        String getKey = DOCTORNAME + SharedUtil.getInt("session_userid", 0);
        // Returns null when no name was saved for the current user.
        String name = SharedUtil.getString(getKey, null);
        return name;
    }

    public static Spannable formatText(String content){
        Spannable span = new SpannableString(content);
        // content must be at least six characters long; the last six characters are drawn at 11dp
        // and everything before them at 16dp.
        span.setSpan(new AbsoluteSizeSpan(16, true), 0, content.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(11, true), content.length() - 6, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }


    /**
     * 设置当前OTG读取是否完结
     * @param state
     */
    public static void setOTGSearchedState(boolean state){
        MyUtil.showLog("操作时间 " + TimeUtil.getInstance().getStandardDate("HH:mm:ss.S") + " 设置OTG读取状态  " + state);
        // The boolean is stored as the string "true" or "false", and isOTGSearched returns that
        // string, or an empty string if nothing was ever saved.
        SharedUtil.setString(KEY_OTGSEARCHED + GlobalConfig.getDoctorId(), state + "");
    }

    /**
     * 获取当前OTG读取是否完结
     * @return
     */
    public static String isOTGSearched(){
        return SharedUtil.getString(KEY_OTGSEARCHED + GlobalConfig.getDoctorId(), "");
    }

    /**
     * 获取OTG读取血糖仪的剩余记录时间
     * @return
     */
    public static String getGluACCU_TIME() {
        return SharedUtil.getString(KEY_ACCU_TIME + GlobalConfig.getDoctorId(), "");
    }

    /**
     * 保存剩余记录时间
     * @param time
     */
    public static void setGluACCU_TIME(String time){
        MyUtil.showLog("保存读取的记录时间  " + time);
        SharedUtil.setString(KEY_ACCU_TIME + GlobalConfig.getDoctorId(), time);
    }

    public static void setGluACCU_Remain(int remain){
        MyUtil.showLog("保存剩余记录条数   " + remain);
        // Stored per doctor id; getGluACCU_Remain returns -1 when nothing has been saved.
        SharedUtil.setInt(KEY_ACCU_REMAIN + GlobalConfig.getDoctorId(), remain);
    }

    public static int getGluACCU_Remain(){
        return SharedUtil.getInt(KEY_ACCU_REMAIN + GlobalConfig.getDoctorId(), -1);
    }


    /**
     *
     * @param ts
     * @param isAfterMeal
     * @param sugarTimeType
     * @return 血糖时间类型
     */
    public static int getTimeType(String ts, String isAfterMeal, String sugarTimeType){
        int timeType = -1;
        // The first two characters are always parsed as an integer, so ts must begin with two
        // digits even when the hour is later taken from the full string.
        String timeSub = ts.substring(0, 2);
        int hour = Integer.parseInt(timeSub);
        // Strings longer than ten characters get their hour from TimeUtil's HOUR_OF_DAY field;
        // shorter ones use the two leading digits.
        int typeTime = getTimeTypeIndex(ts.length() > 10 ? TimeUtil.getInstance().getTimeValueByCalendarType(ts, Calendar.HOUR_OF_DAY, null) : hour);
        // A non-empty isAfterMeal wins over sugarTimeType; when both are empty, timeType stays -1
        // and the raw slot index is used instead.
        if (!TextUtils.isEmpty(isAfterMeal)){
            if (typeTime <= 2){
                timeType = 1;
            } else if (typeTime <= 4) {
                timeType = 3;
            } else {
                timeType = 5;
            }
        } else if (!TextUtils.isEmpty(sugarTimeType)){
            if (typeTime > 2) {
                if (typeTime <= 4) {
                    timeType = 4;
                } else {
                    timeType = 6;
                }
            } else {
                timeType = 2;
            }
        }
        // The result is the chosen value minus one, and a negative result becomes 7. For example,
        // "07:30" with isAfterMeal set gives slot 1, then timeType 1, then 0; "03:00" with both
        // flags empty gives slot 0, which becomes 7.
        return (timeType != -1 ? timeType : typeTime) - 1 >= 0 ? (timeType != -1 ? timeType : typeTime) - 1 : 7;
    }

    public static int judgeSugarRecord(float sugar, int type){
        // Readings of the random type are always reported as normal, with no bound check.
        if (type == SugarTimeType.TypeRandom){
            return SugarRecordStatus.StatusNormal;
        }

        float[] bound = getSugarBound();
        float upBound = 0;
        float downBound = 0;
        // Only type 0 uses the before bounds; every other type uses the after pair.
        if (isBefore(type)){
            upBound = bound[0];
            downBound = bound[1];
        } else {
            upBound = bound[2];
            downBound = bound[3];
        }

        // Both comparisons are inclusive: with the default before bounds, 3.9 is low, 6.1 is high,
        // and 5.0 is normal.
        if (sugar <= downBound){
            return SugarRecordStatus.StatusLow;
        }

        if (sugar >= upBound){
            return SugarRecordStatus.StatusHigh;
        }
        return SugarRecordStatus.StatusNormal;
    }

    public static int getTimeTypeIndex(int hour) {
        // The ranges are 5 to 8 gives 1, 9 gives 2, 10 to 11 gives 3, 12 to 14 gives 4, 15 to 18
        // gives 5, 19 to 21 gives 6, and 22 to 23 gives 7.
        if (hour >= 5 && hour <= 8) {
            return 1;
        }
        if (hour > 8 && hour < 10) {
            return 2;
        }
        if (hour >= 10 && hour < 12) {
            return 3;
        }
        if (hour >= 12 && hour < 15) {
            return 4;
        }
        if (hour >= 15 && hour <= 18) {
            return 5;
        }
        if (hour > 18 && hour <= 21) {
            return 6;
        }
        if (hour > 21 && hour < 24) {
            return 7;
        }
        // Hours 0 to 4, and any value outside 0 to 23, fall through to 0.
        return 0;
    }

    public static boolean isBefore(int type){
        // True only for the value 0, and that decides which bound pair judgeSugarRecord uses.
        if (type == SugarTimeType.TypeBeforeBreakfest) return true;
        return false;
    }

    public final class SugarTimeType{
        /**
         * Values 0 to 7 line up with the indexes getTimeType can return; 8 is only tested in
         * judgeSugarRecord.
         */
        public static final int TypeBeforeBreakfest = 0;
        public static final int TypeAfterBreakfest = 1;
        public static final int TypeBeforeLunch = 2;
        public static final int TypeAfterLunch = 3;
        public static final int TypeBeforeDinner = 4;
        public static final int TypeAfterDinner = 5;
        public static final int TypeBeforeSleep = 6;
        public static final int TypeEarlyMorning = 7;
        public static final int TypeRandom = 8;
    }

    public final static class SugarRecordStatus{
        /**
         * The values judgeSugarRecord returns.
         */
        public final static int StatusLow = 1;
        public final static int StatusNormal = 2;
        public final static int StatusHigh = 3;
    }

    public static enum SugarType{
        SUGARTYPE_KF,//空腹血糖
        SUGARTYPE_ZH,//早后血糖
        SUGARTYPE_WUQ,//午前血糖
        SUGARTYPE_WUH,//午后血糖
        SUGARTYPE_WANQ,//晚前血糖
        SUGARTYPE_WANH,//晚后血糖
        SUGARTYPE_SQ,//宵前血糖
        SUGARTYPE_LC,//凌晨血糖
        SUGARTYPE_SJ;//随机血糖
    }
}
