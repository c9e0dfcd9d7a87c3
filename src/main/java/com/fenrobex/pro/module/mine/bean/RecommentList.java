/*
 * A row bean that is read-only except for time, which has a setter and so can be rewritten after
 * loading. serialVersionUID is fixed at 1.
 */
package com.fenrobex.pro.module.mine.bean;

import java.io.Serializable;

/**
 * One row of the recommend records (60203): the mobile recommended, when, the points earned and its
 * status text.
 */
public class RecommentList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mobile; // 被推荐人手机号
    private String time; // 推荐时间
    /**
     * point is an int, so a missing value reads as 0.
     */
    private int point; // 获得积分
    private String status; // 状态，如“未认证”

    public String getMobile() {
        return mobile;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPoint() {
        return point;
    }

    public String getStatus() {
        return status;
    }
}
