/*
 * Friend-removal request. userId is read from GlobalConfig when the bean is built, so it names
 * whoever was logged in at that moment. id is boxed, so a null passes through unchecked.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.config.GlobalConfig;
import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 删除好友 (10618): removes the friend relation with this id from the logged-in doctor's list.
 */
public class DeleteFriendsRequestBean extends BaseRequest {

    private int userId;
    // 好友关系id
    private Integer id;

    public DeleteFriendsRequestBean() {
    }

    public DeleteFriendsRequestBean(int actId, Integer id) {
        setActId(actId);
        this.userId = GlobalConfig.getDoctorId();
        this.id = id;
    }
}
