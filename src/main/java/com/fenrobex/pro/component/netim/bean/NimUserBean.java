/*
 * Builds NimUserBean objects from patient and friend records by reusing the NimUserBaseBean
 * conversions and copying their result into this subclass.
 */
package com.fenrobex.pro.component.netim.bean;

import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;

/**
 * 服务器返回的云信用户资料（按云信账号查询用户信息的列表项），字段同NimUserBaseBean。
 */
public class NimUserBean extends NimUserBaseBean {

    private static final long serialVersionUID = 4093264871523395810L;

    public NimUserBean() {
        super();
    }

    /**
     * 由患者信息转换
     */
    public static NimUserBean copyFromPatientBean(PatientBean bean) {
        return copyOf(NimUserBaseBean.copyFromPatientBean(bean));
    }

    /**
     * 由好友信息转换
     */
    public static NimUserBean copyFromFriendBean(FriendsBean bean) {
        return copyOf(NimUserBaseBean.copyFromFriendBean(bean));
    }

    /**
     * Copies seven profile fields one by one; a field added to NimUserBaseBean is not carried over
     * unless it is also copied here.
     */
    private static NimUserBean copyOf(NimUserBaseBean base) {
        NimUserBean model = new NimUserBean();
        model.setUserId(base.getUserId());
        model.setUserType(base.getUserType());
        model.setNickName(base.getNickName());
        model.setSex(base.getSex());
        model.setImage(base.getImage());
        model.setNeteaseId(base.getNeteaseId());
        model.setMobile(base.getMobile());
        return model;
    }
}
