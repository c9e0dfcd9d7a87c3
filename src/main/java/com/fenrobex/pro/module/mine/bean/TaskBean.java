/*
 * Holds one task record with its reward points, completion state, limits and scheduling period,
 * and is Serializable so it can be passed whole. It has a no-argument constructor, an all-fields
 * constructor and plain getters and setters.
 */
package com.fenrobex.pro.module.mine.bean;

import java.io.Serializable;

public class TaskBean implements Serializable {

    /**
     * Fixed version id. Serialized instances stay readable only while this value and the field
     * layout remain compatible.
     */
    private static final long serialVersionUID = 6938889286762375164L;

    /**
     * Integer fields may be null, for example after the no-argument constructor, and unboxing them
     * into int then throws NullPointerException.
     */
    private Integer id; // 任务编号

    private String name; // 任务名称

    private String description; // 任务描述

    private Integer addPoint; // 单次执行积分(也成奖励积分)

    private Integer operationType;// 点击完成后界面跳转逻辑值 0 无界面 1 其他app界面 2 同app界面

    private Integer doTime; //完成时间, 0: 未完成, 非0 表示完成时间

    private String url; // 点击后的跳转界面(本地的界面的是一个字符串配置)

    private Integer userType;// 用户类型 1 用户 2 医生

    private Integer complete;  //是否完成过 1 完成 0 未完成

    private String img; //任务Icon

    /**
     * The int fields from here on default to 0 rather than null when never set.
     */
    private int reducePoint;
    private int timeLimit;//限定时间
    private int dayTimes;//每天完成次数
    private int monthTimes;//每月完成次数
    private int completeDayTimes;//每天已完成次数
    private int completeMonthTimes;//每月已完成次数
    private int remark;

    private Integer totalAddPoint;//总共可获得的积分

    private Integer timeUnit; //完成周期的时间单位: 0 不重复
                              // 1 按天
                              // 2 按周
                              // 3 按月
                              // 4 按年

    private Integer periodDoTime;// 计划执行时间
    private Integer category; //0 推送的任务 1 预定的任务
    private Integer completeTime;//上一次做任务的结束时间

    /**
     * Leaves every Integer field null and every int field 0; values are then filled through the
     * setters.
     */
    public TaskBean() {
    }


    /**
     * Arguments are positional and assigned in field declaration order. Many share a type, so
     * swapped values such as dayTimes and monthTimes still compile.
     */
    public TaskBean(Integer id, String name, String description, Integer addPoint, Integer operationType, Integer doTime, String url, Integer userType, Integer complete, String img, int reducePoint, int timeLimit, int dayTimes, int monthTimes, int completeDayTimes, int completeMonthTimes, int remark, Integer totalAddPoint, Integer timeUnit, Integer periodDoTime, Integer category, Integer completeTime) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.addPoint = addPoint;
        this.operationType = operationType;
        this.doTime = doTime;
        this.url = url;
        this.userType = userType;
        this.complete = complete;
        this.img = img;
        this.reducePoint = reducePoint;
        this.timeLimit = timeLimit;
        this.dayTimes = dayTimes;
        this.monthTimes = monthTimes;
        this.completeDayTimes = completeDayTimes;
        this.completeMonthTimes = completeMonthTimes;
        this.remark = remark;
        this.totalAddPoint = totalAddPoint;
        this.timeUnit = timeUnit;
        this.periodDoTime = periodDoTime;
        this.category = category;
        this.completeTime = completeTime;
    }

    /**
     * Returns 0 when never set, unlike the Integer getters, which return null.
     */
    public int getReducePoint() {
        return reducePoint;
    }

    public void setReducePoint(int reducePoint) {
        this.reducePoint = reducePoint;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getDayTimes() {
        return dayTimes;
    }

    public void setDayTimes(int dayTimes) {
        this.dayTimes = dayTimes;
    }

    public int getMonthTimes() {
        return monthTimes;
    }

    public void setMonthTimes(int monthTimes) {
        this.monthTimes = monthTimes;
    }

    /**
     * Completed counts are stored apart from dayTimes and monthTimes, and nothing here checks that
     * a count stays within its limit.
     */
    public int getCompleteDayTimes() {
        return completeDayTimes;
    }

    public void setCompleteDayTimes(int completeDayTimes) {
        this.completeDayTimes = completeDayTimes;
    }

    public int getCompleteMonthTimes() {
        return completeMonthTimes;
    }

    public void setCompleteMonthTimes(int completeMonthTimes) {
        this.completeMonthTimes = completeMonthTimes;
    }

    public int getRemark() {
        return remark;
    }

    public void setRemark(int remark) {
        this.remark = remark;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public Integer getAddPoint() {
        return addPoint;
    }


    public void setAddPoint(Integer addPoint) {
        this.addPoint = addPoint;
    }

    public Integer getOperationType() {
        return operationType;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    /**
     * May return null, so check for null before comparing the value with 0.
     */
    public Integer getDoTime() {
        return doTime;
    }

    public void setDoTime(Integer doTime) {
        this.doTime = doTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public Integer getUserType() {
        return userType;
    }


    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    /**
     * May return null when unset; a test such as getComplete() == 1 unboxes and would throw in
     * that case.
     */
    public Integer getComplete() {
        return complete;
    }

    public void setComplete(Integer complete) {
        this.complete = complete;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }


    public Integer getTotalAddPoint() {
        return totalAddPoint;
    }

    public void setTotalAddPoint(Integer totalAddPoint) {
        this.totalAddPoint = totalAddPoint;
    }


    /**
     * Any value is accepted as given; no range check against the listed units is made.
     */
    public Integer getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(Integer timeUnit) {
        this.timeUnit = timeUnit;
    }

    public Integer getPeriodDoTime() {
        return periodDoTime;
    }

    public void setPeriodDoTime(Integer periodDoTime) {
        this.periodDoTime = periodDoTime;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(Integer completeTime) {
        this.completeTime = completeTime;
    }
}
