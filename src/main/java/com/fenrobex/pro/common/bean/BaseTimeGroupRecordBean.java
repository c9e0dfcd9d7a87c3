/*
 * Base of the rows in a list grouped by day. Unlike BaseBean it is not Serializable, and each
 * field has a getter and a setter that subclasses share.
 */
package com.fenrobex.pro.common.bean;

import com.fenrobex.pro.common.enums.RecordLayoutType;

/**
 * Row of a list grouped by day: the day (recordDate, "yyyy-MM-dd") and its weekday label
 * (recordWeek) for header rows, and whether the row is a header (TYPE_CATEGORY) or a record
 * (TYPE_VALUE).
 */
public class BaseTimeGroupRecordBean {

    protected String recordDate;
    protected String recordWeek;
    /**
     * Has no default, so a row made with the no-argument constructor has a null layout type until
     * it is set.
     */
    protected RecordLayoutType layoutType;

    public BaseTimeGroupRecordBean() {
    }

    /**
     * recordWeek stays null until setRecordWeek is called.
     */
    public BaseTimeGroupRecordBean(String recordDate, RecordLayoutType layoutType) {
        this.recordDate = recordDate;
        this.layoutType = layoutType;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getRecordWeek() {
        return recordWeek;
    }

    public void setRecordWeek(String recordWeek) {
        this.recordWeek = recordWeek;
    }

    public RecordLayoutType getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(RecordLayoutType layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public String toString() {
        // Prints all three fields; null values print as null.
        return "recordDate='" + recordDate + "', recordWeek='" + recordWeek + "', layoutType=" + layoutType;
    }
}
