/*
 * Groups one day's blood-sugar readings into nine slots (midNight, beforeBreakfast,
 * afterBreakfast, beforeLunch, afterLunch, beforeDinner, afterDinner, sleepRecord, suijiRecord),
 * each a SugarValueBean that may be null. getMinValue takes the lowest non-zero reading among the
 * five pre-meal and night slots. getMaxValue takes the highest among the three after-meal slots.
 * getSugarValueList flattens the filled slots into one list, and instances order by their date
 * string.
 */
package com.fenrobex.pro.common.bean;

import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.common.util.MyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 血糖数据
 */
public class SugarBean implements Comparable<SugarBean> {

    private Integer tag;  //用来标记这条数据是什么数据，当用户修改血糖值时，用来标记这个类
    private String date; // 测量时间,格式为 2013-01-15
    private Integer id; // 此id为默认id
    private SugarValueBean midNight; // 夜间 glucometer_id:1
    private SugarValueBean beforeBreakfast; // 空腹 glucometer_id:2
    private SugarValueBean afterBreakfast; // 早餐后 glucometer_id:3
    private SugarValueBean beforeLunch; // 午餐前 glucometer_id:4
    private SugarValueBean afterLunch; // 午餐后 glucometer_id:5
    private SugarValueBean beforeDinner; // 晚餐前 glucometer_id:6
    private SugarValueBean afterDinner; // 晚餐后 glucometer_id:7
    private SugarValueBean sleepRecord; // 睡眠前 glucometer_id:8
    private SugarValueBean suijiRecord; //随机 glucometer_id 9

    /**
     * Starts as RecordLayoutType.TYPE_VALUE on every new instance and is not carried over by
     * copyFrom, so a bean made by getData has TYPE_VALUE whatever this one holds.
     */
    private RecordLayoutType layoutType = RecordLayoutType.TYPE_VALUE; //当使用血糖实体类当作 血糖条目的弹出框数据时，这个类型用于判断显示什么样子的布局

    public SugarBean() {
    }

    public SugarBean(Integer tag, String date, Integer id,
                     SugarValueBean midNight, SugarValueBean beforeBreakfast,
                     SugarValueBean afterBreakfast, SugarValueBean beforeLunch,
                     SugarValueBean afterLunch, SugarValueBean beforeDinner,
                     SugarValueBean afterDinner, SugarValueBean sleepRecord,
                     SugarValueBean suijiRecord) {
        this.tag = tag;
        this.date = date;
        this.id = id;
        this.midNight = midNight;
        this.beforeBreakfast = beforeBreakfast;
        this.afterBreakfast = afterBreakfast;
        this.beforeLunch = beforeLunch;
        this.afterLunch = afterLunch;
        this.beforeDinner = beforeDinner;
        this.afterDinner = afterDinner;
        this.sleepRecord = sleepRecord;
        this.suijiRecord = suijiRecord;
    }

    /**
     * Assigns every slot by reference, so both beans then point at the same SugarValueBean objects
     * and a change to one reading's value shows in both; layoutType is not copied.
     */
    public void copyFrom(SugarBean bean) {
        this.tag = bean.tag;
        this.date = bean.date;
        this.id = bean.id;
        this.midNight = bean.midNight;
        this.beforeBreakfast = bean.beforeBreakfast;
        this.afterBreakfast = bean.afterBreakfast;
        this.beforeLunch = bean.beforeLunch;
        this.afterLunch = bean.afterLunch;
        this.beforeDinner = bean.beforeDinner;
        this.afterDinner = bean.afterDinner;
        this.sleepRecord = bean.sleepRecord;
        this.suijiRecord = bean.suijiRecord;
    }

    public void setData(SugarBean bean) {
        copyFrom(bean);
    }

    /**
     * Returns a new outer bean filled through copyFrom; its nine slots are shared with this one,
     * not duplicated.
     */
    public SugarBean getData() {
        SugarBean bean = new SugarBean();
        bean.copyFrom(this);
        return bean;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMidNight(SugarValueBean midNight) {
        this.midNight = midNight;
    }

    public void setBeforeBreakfast(SugarValueBean beforeBreakfast) {
        this.beforeBreakfast = beforeBreakfast;
    }

    public void setAfterBreakfast(SugarValueBean afterBreakfast) {
        this.afterBreakfast = afterBreakfast;
    }

    public void setBeforeLunch(SugarValueBean beforeLunch) {
        this.beforeLunch = beforeLunch;
    }

    public void setAfterLunch(SugarValueBean afterLunch) {
        this.afterLunch = afterLunch;
    }

    public void setBeforeDinner(SugarValueBean beforeDinner) {
        this.beforeDinner = beforeDinner;
    }

    public void setAfterDinner(SugarValueBean afterDinner) {
        this.afterDinner = afterDinner;
    }

    public void setSleepRecord(SugarValueBean sleepRecord) {
        this.sleepRecord = sleepRecord;
    }

    public Integer getTag() {
        return tag;
    }

    public String getDate() {
        return date;
    }

    public Integer getId() {
        return id;
    }

    public SugarValueBean getMidNight() {
        return midNight;
    }

    public SugarValueBean getBeforeBreakfast() {
        return beforeBreakfast;
    }

    public SugarValueBean getAfterBreakfast() {
        return afterBreakfast;
    }

    public SugarValueBean getBeforeLunch() {
        return beforeLunch;
    }

    public SugarValueBean getAfterLunch() {
        return afterLunch;
    }

    public SugarValueBean getBeforeDinner() {
        return beforeDinner;
    }

    public SugarValueBean getAfterDinner() {
        return afterDinner;
    }

    public SugarValueBean getSleepRecord() {
        return sleepRecord;
    }

    public SugarValueBean getSuijiRecord() {
        return suijiRecord;
    }

    public void setSuijiRecord(SugarValueBean suijiRecord) {
        this.suijiRecord = suijiRecord;
    }

    /**
     * 设置布局类型
     */
    public void setLayoutType(RecordLayoutType layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * 获取布局类型
     */
    public RecordLayoutType getLayoutType() {
        return layoutType;
    }

    /**
     * 获取最低血糖：空腹、午前、晚前、夜间、睡前
     */
    public float getMinValue() {

        //空腹、午前、晚前、夜间、睡前
        float beforeBreakValue = formatSugarValue(beforeBreakfast);
        float beforeLunchValue = formatSugarValue(beforeLunch);
        float beforeDinnerValue = formatSugarValue(beforeDinner);
        float midNightValue = formatSugarValue(midNight);
        float sleepRecordValue = formatSugarValue(sleepRecord);

        // Zero stands for a missing slot here as well as a reading of 0, so neither is counted.
        // Example: beforeBreakfast 5.6, beforeLunch null, midNight 4.2 and the rest null give the
        // list [5.6, 4.2], which sorts to [4.2, 5.6] and returns 4.2.
        List<Float> minList = new ArrayList<>();
        if (beforeBreakValue != 0) {
            minList.add(beforeBreakValue);
        }
        if (beforeLunchValue != 0) {
            minList.add(beforeLunchValue);
        }
        if (beforeDinnerValue != 0) {
            minList.add(beforeDinnerValue);
        }
        if (midNightValue != 0) {
            minList.add(midNightValue);
        }
        if (sleepRecordValue != 0) {
            minList.add(sleepRecordValue);
        }

        // When all five slots are empty or zero the result is 0, which callers read as no usable
        // reading.
        if (minList.size() > 0) {
            Collections.sort(minList);
            return minList.get(0);
        } else {
            return 0;
        }
    }

    /**
     * 获取最高血糖：早餐后、午餐后、晚餐后
     */
    public float getMaxValue() {
        float afterBreakValue = formatSugarValue(getAfterBreakfast());
        float afterLunchValue = formatSugarValue(getAfterLunch());
        float afterDinnerValue = formatSugarValue(getAfterDinner());

        // Missing slots count as 0 in the max. Example: afterBreakfast 7.8, afterLunch null and
        // afterDinner 9.1 give max(7.8, 0) = 7.8, then max(7.8, 9.1) = 9.1. With all three empty
        // the result is 0.
        float maxLeftValue = Math.max(afterBreakValue, afterLunchValue);
        float maxValue = Math.max(maxLeftValue, afterDinnerValue);
        return maxValue;
    }

    /**
     * 格式化血糖值，为空时返回0
     */
    private float formatSugarValue(SugarValueBean suagrValueBean) {
        // Both a null bean and a bean whose value is null give 0, so the Float is never unboxed
        // while null.
        if (suagrValueBean == null) {
            return 0;
        }
        float sugarValue = 0;
        if (suagrValueBean.getValue() != null) {
            sugarValue = suagrValueBean.getValue();
        }

        return sugarValue;
    }

    public List<SugarValueBean> getSugarValueList() {
        SugarValueBean suijiRecord = getSuijiRecord();
        SugarValueBean nightSugar = getMidNight();
        SugarValueBean sleepRecord = getSleepRecord();
        SugarValueBean afterDinner = getAfterDinner();
        SugarValueBean beforeDinner = getBeforeDinner();
        SugarValueBean afterLunch = getAfterLunch();
        SugarValueBean beforeLunch = getBeforeLunch();
        SugarValueBean afterBreakfast = getAfterBreakfast();
        SugarValueBean beforeBreakfast = getBeforeBreakfast();

        // Adds only non-null slots, in the order random, midnight, before sleep, after and before
        // dinner, after and before lunch, then after and before breakfast. The list starts with
        // the random reading and then runs back through the day. Slots whose value is null are
        // still included.
        List<SugarValueBean> sugarValueList = new ArrayList<SugarValueBean>();
        if (suijiRecord != null) {
            sugarValueList.add(suijiRecord);
        }
        if (nightSugar != null) {
            sugarValueList.add(nightSugar);
        }
        if (sleepRecord != null) {
            sugarValueList.add(sleepRecord);
        }
        if (afterDinner != null) {
            sugarValueList.add(afterDinner);
        }
        if (beforeDinner != null) {
            sugarValueList.add(beforeDinner);
        }
        if (afterLunch != null) {
            sugarValueList.add(afterLunch);
        }
        if (beforeLunch != null) {
            sugarValueList.add(beforeLunch);
        }
        if (afterBreakfast != null) {
            sugarValueList.add(afterBreakfast);
        }
        if (beforeBreakfast != null) {
            sugarValueList.add(beforeBreakfast);
        }
        // The log text is built from each element's toString on every call, even when the list is
        // empty.
        MyUtil.showLog("处理SugarBean数据  得到结果  " + sugarValueList.toString());

        return sugarValueList;
    }

    @Override
    public String toString() {
        // Prints date, id and eight slots; tag, suijiRecord and layoutType are left out.
        return "SugarBean [date=" + date + ", id=" + id + ", midNight="
                + midNight + ", beforeBreakfast=" + beforeBreakfast
                + ", afterBreakfast=" + afterBreakfast + ", beforeLunch="
                + beforeLunch + ", afterLunch=" + afterLunch
                + ", beforeDinner=" + beforeDinner + ", afterDinner="
                + afterDinner + ", sleepRecord=" + sleepRecord + "]";
    }

    /**
     * 按照日期字符串升序比较
     */
    @Override
    public int compareTo(SugarBean another) {
        // Compares date strings character by character, which matches calendar order only while
        // every date uses the same zero-padded year-month-day form. A null date on either bean
        // throws NullPointerException, so sorting a list needs every date set.
        return this.getDate().compareTo(another.getDate());
    }
}
