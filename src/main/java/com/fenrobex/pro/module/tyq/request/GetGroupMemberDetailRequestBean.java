/*
 * Request for one group member's details, constructed with the fixed action id 10613. It names the
 * member by friend id, friend type and neteaseId, and fills in the requesting user id from
 * GlobalConfig.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;

public class GetGroupMemberDetailRequestBean extends BaseRequest {
    private int userId;
    private int friendId;
    private int friendType;
    private String neteaseId;

    /**
     * The user id is taken once here, and unlike the other fields it has no constructor parameter;
     * only setUserId can change it.
     */
    public GetGroupMemberDetailRequestBean(int friendId, int friendType, String neteaseId) {
        setActId(10613);
        this.userId = GlobalConfig.getDoctorId();
        this.friendId = friendId;
        this.friendType = friendType;
        this.neteaseId = neteaseId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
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

    public String getNeteaseId() {
        return neteaseId;
    }

    public void setNeteaseId(String neteaseId) {
        this.neteaseId = neteaseId;
    }

}
