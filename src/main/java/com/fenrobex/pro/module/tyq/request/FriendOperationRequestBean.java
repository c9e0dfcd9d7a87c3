/*
 * Request describing an operation on one friend entry, constructed with the fixed action id 10615.
 * The constructor takes the entry and friend ids, two type codes, a mobile string and two int
 * flags, and fills in the current user id from GlobalConfig itself. Every field has a plain
 * setter, and toString renders all eight fields.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;

public class FriendOperationRequestBean extends BaseRequest {
    private int id;
    private int userId;
    private int friendId;
    private int friendType;
    private int type;
    private String mobile;
    private int allowSee;
    private int dpRelation;

    /**
     * userId has no parameter; it is read from GlobalConfig.getDoctorId() at this moment, so
     * sending a different one needs setUserId afterwards.
     */
    public FriendOperationRequestBean(int id, int friendId, int friendType, int type, String mobile, int allowSee, int dpRelation) {
        setActId(10615);
        this.userId = GlobalConfig.getDoctorId();
        this.id = id;
        this.friendId = friendId;
        this.friendType = friendType;
        this.type = type;
        this.mobile = mobile;
        this.allowSee = allowSee;
        this.dpRelation = dpRelation;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAllowSee() {
        return allowSee;
    }

    public void setAllowSee(int allowSee) {
        this.allowSee = allowSee;
    }

    public int getDpRelation() {
        return dpRelation;
    }

    public void setDpRelation(int dpRelation) {
        this.dpRelation = dpRelation;
    }

    /**
     * String concatenation prints a null mobile as the text null instead of failing, and ints
     * print as plain decimals, e.g. id=0 when no id was given.
     */
    @Override
    public String toString() {
        return "FriendOperationRequestBean [id=" + id + ", userId=" + userId + ", friendId=" + friendId + ", friendType=" + friendType + ", type=" + type
                + ", mobile=" + mobile + ", allowSee=" + allowSee + ", dpRelation=" + dpRelation + "]";
    }
}
