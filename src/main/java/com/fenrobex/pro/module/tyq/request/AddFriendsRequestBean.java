/*
 * Friend request whose sender is read from GlobalConfig when the bean is built. The caller
 * supplies the action, target, type, mobile and visibility flag.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 添加好友 (10615): the logged-in doctor (userId) asks to befriend the user with this mobile;
 * allowSee says whether the friend may see the doctor's health records.
 */
public class AddFriendsRequestBean extends BaseRequest {

    private int userId;
    private int friendId;
    private int friendType;
    // 1 = 添加
    private int type;
    private String mobile;
    private int allowSee;

    public AddFriendsRequestBean() {
    }

    /**
     * userId is taken from GlobalConfig when the request is built.
     */
    public AddFriendsRequestBean(int actId, int friendId, int friendType, int type, String mobile, int allowSee) {
        setActId(actId);
        // Read once here, so a bean built before a login or before switching doctors keeps the old
        // id. The no-argument constructor leaves userId at 0.
        this.userId = GlobalConfig.getDoctorId();
        this.friendId = friendId;
        this.friendType = friendType;
        this.type = type;
        this.mobile = mobile;
        this.allowSee = allowSee;
    }

    public int getType() {
        return type;
    }
}
