/*
 * Represents one row of a date-grouped blood sugar list, either a reading row or a date header
 * row, told apart by the layout type held in BaseTimeGroupRecordBean. buildFromSugarValueBean
 * fills a reading row from a server record and splits its single timestamp into a year-month-day
 * date and an hour-minute time. buildDateCategoryBean turns the instance into a header for a date
 * and adds its weekday. Both builders change this object and return it, so they chain after the
 * no-argument constructor. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order.
 */
package com.fenrobex.pro.module.sugar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.bean.BaseTimeGroupRecordBean;
import com.fenrobex.pro.common.bean.SugarValueBean;
import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.common.util.DateGroupHandleUtil;

/**
 * 分组列表实体类
 */
public class DateGroupSugarRecordBean extends BaseTimeGroupRecordBean implements Parcelable {
    /**
     * Boxed so it can hold null; writeToParcel stores it with writeValue, which carries null
     * through a parcel, unlike writeInt.
     */
    private Integer id;//血糖Id
    private String time;//Response，血糖测量时间
    private Float value;//血糖值
    private String remark;
    private int type;

    public DateGroupSugarRecordBean() {
    }

    public DateGroupSugarRecordBean(String recordDate, RecordLayoutType layoutType, Integer id, String time, Float value, String remark, int type) {
        super(recordDate, layoutType);
        this.id = id;
        this.time = time;
        this.value = value;
        this.remark = remark;
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DateGroupSugarRecordBean{");
        sb.append("id=").append(id);
        sb.append(", time='").append(time).append('\'');
        sb.append(", value=").append(value);
        sb.append(", remark='").append(remark).append('\'');
        sb.append(", type=").append(type);
        sb.append(", ").append(super.toString());
        sb.append('}');
        return sb.toString();
    }

    /**
     * Sets every field except recordWeek, which only the header builder fills; id, type and value
     * are parsed from the bean's strings through StringUtil.
     */
    public DateGroupSugarRecordBean buildFromSugarValueBean(SugarValueBean sugarValueBean) {
        setId(StringUtil.StrTrimInt(sugarValueBean.getId()));
        setRemark(sugarValueBean.getRemark());
        setLayoutType(RecordLayoutType.TYPE_VALUE);
        setType(StringUtil.StrTrimInt(sugarValueBean.getType()));
        setValue(StringUtil.StrTrimFloat(sugarValueBean.getValue()));
        // recordDate and time are two formats of the same timestamp, its day part and its clock
        // part.
        setRecordDate(DateGroupHandleUtil.changeTimeFormat2YMD(sugarValueBean.getTime()));
        setTime(DateGroupHandleUtil.changeTimeFormat2HM(sugarValueBean.getTime()));
        return this;
    }


    /**
     * Only the layout type, date and weekday are set here; id, value, remark and type keep
     * whatever they already held.
     */
    public DateGroupSugarRecordBean buildDateCategoryBean(String date) {
        setLayoutType(RecordLayoutType.TYPE_CATEGORY);
        setRecordDate(DateGroupHandleUtil.changeTimeFormat2YMD(date));
        // Must come after setRecordDate, because the weekday is computed from the reformatted
        // recordDate field, not from the raw date argument.
        setRecordWeek(DateGroupHandleUtil.formatTimeWeek(this.recordDate));
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.time);
        dest.writeValue(this.value);
        dest.writeString(this.remark);
        dest.writeInt(this.type);
        dest.writeString(this.recordDate);
        dest.writeString(this.recordWeek);
        // The enum is written as its ordinal, with -1 for null; the Parcel constructor maps it
        // back through values(), so both ends depend on the same constant order.
        dest.writeInt(this.layoutType == null ? -1 : this.layoutType.ordinal());
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a change on one side must be
     * mirrored on the other, or later fields are read from the wrong positions.
     */
    protected DateGroupSugarRecordBean(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.time = in.readString();
        this.value = (Float) in.readValue(Float.class.getClassLoader());
        this.remark = in.readString();
        this.type = in.readInt();
        this.recordDate = in.readString();
        this.recordWeek = in.readString();
        int tmpLayoutType = in.readInt();
        this.layoutType = tmpLayoutType == -1 ? null : RecordLayoutType.values()[tmpLayoutType];
    }

    public static final Creator<DateGroupSugarRecordBean> CREATOR = new Creator<DateGroupSugarRecordBean>() {
        @Override
        public DateGroupSugarRecordBean createFromParcel(Parcel source) {
            return new DateGroupSugarRecordBean(source);
        }

        @Override
        public DateGroupSugarRecordBean[] newArray(int size) {
            return new DateGroupSugarRecordBean[size];
        }
    };
}
