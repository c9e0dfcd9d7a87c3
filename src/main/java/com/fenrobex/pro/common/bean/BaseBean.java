/*
 * Common base of the health-record beans. Gson fills time, date, recordDate and layoutType from
 * JSON when they are present. Gson and Java serialization both skip the transient title, subTitle
 * and content, so these exist only on the object that was built with them.
 */
package com.fenrobex.pro.common.bean;

import com.fenrobex.pro.common.enums.RecordLayoutType;

import java.io.Serializable;

/**
 * Base of the health-record beans. time is the record time sent by the server; date and
 * recordDate are days derived from it on the client for grouping; layoutType tells a list row
 * (TYPE_VALUE) from a date header row (TYPE_CATEGORY). The title/sub-title/content given to the
 * display constructor are client-side only and not part of the JSON (subclasses use these names
 * for their own fields).
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String time;
    private String date;
    private String recordDate;
    /**
     * Defaults to TYPE_VALUE, so beans from Gson or the no-argument constructor are ordinary rows;
     * Gson keeps this default when the JSON has no layoutType.
     */
    private RecordLayoutType layoutType = RecordLayoutType.TYPE_VALUE;
    /**
     * These three have no getters; only the display constructor sets them.
     */
    private transient String title;
    private transient String subTitle;
    private transient String content;

    public BaseBean() {
    }

    /**
     * Leaves time, date and recordDate null.
     */
    public BaseBean(String title, String subTitle, String content, RecordLayoutType layoutType) {
        this.title = title;
        this.subTitle = subTitle;
        this.content = content;
        this.layoutType = layoutType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public RecordLayoutType getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(RecordLayoutType layoutType) {
        this.layoutType = layoutType;
    }
}
