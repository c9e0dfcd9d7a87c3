/*
 * Turns user records from several sources into one object that the SDK's NimUserInfo interface can
 * read. Static copyFrom factories fill the same seven fields from a chat room member, friend, base
 * friend, doctor or patient. The interface getters then read those fields back: account comes from
 * neteaseId, avatar from image and name from nickName. userType drives the extension and signature
 * markers, and sex drives the gender the SDK sees.
 */
package com.fenrobex.pro.component.netim.bean;

import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.tyq.bean.BaseFriendsBean;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class NimUserBaseBean implements NimUserInfo {
    private static final long serialVersionUID = -318403818159529739L;
    private int userId;
    /**
     * The factories set 1 for patients and 2 for doctors, pass friend types through unchanged, and
     * give chat room members 0.
     */
    private int userType;
    private String nickName;
    /**
     * getGenderEnum reads 0 as male and any other value as female.
     */
    private int sex;
    private String image;
    private String neteaseId;
    private String mobile;

    public NimUserBaseBean() {
        super();
    }

    public NimUserBaseBean(int userId, int userType, String nickName, int sex, String image, String neteaseId,
                       String mobile) {
        super();
        this.userId = userId;
        this.userType = userType;
        this.nickName = nickName;
        this.sex = sex;
        this.image = image;
        this.neteaseId = neteaseId;
        this.mobile = mobile;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * 由聊天室成员转换
     */
    public static NimUserBaseBean copyFromChatRoomMember(ChatRoomMember member) {
        NimUserBaseBean model = new NimUserBaseBean();
        model.setUserId(0);
        model.setUserType(0);
        model.setImage(member.getAvatar());// String
        model.setSex(0);// int
        model.setNeteaseId(member.getAccount());// String
        model.setMobile(null);// String
        model.setNickName(member.getNick());// String

        return model;
    }

    /**
     * Copies a FriendsBean field for field; friendType passes through, so only a friend type of 1
     * yields the p marker.
     */
    public static NimUserBaseBean copyFromFriendBean(FriendsBean bean) {
        NimUserBaseBean model = new NimUserBaseBean();
        model.setUserId(bean.getFriendId());
        model.setUserType(bean.getFriendType());
        model.setImage(bean.getImage());// String
        model.setSex(bean.getSex());// int
        model.setNeteaseId(bean.getAccid());// String
        model.setMobile(bean.getMobile());// String
        model.setNickName(bean.getNickName());// String

        return model;
    }

    /**
     * Same mapping as copyFromFriendBean, applied to the BaseFriendsBean type.
     */
    public static NimUserBaseBean copyFromBaseFriendBean(BaseFriendsBean bean) {
        NimUserBaseBean model = new NimUserBaseBean();
        model.setUserId(bean.getFriendId());
        model.setUserType(bean.getFriendType());
        model.setImage(bean.getImage());// String
        model.setSex(bean.getSex());// int
        model.setNeteaseId(bean.getAccid());// String
        model.setMobile(bean.getMobile());// String
        model.setNickName(bean.getNickName());// String

        return model;
    }

    /**
     * Doctors get userType 2. Their sex arrives as a string and StringUtil.StrTrimInt turns it
     * into an int, and the doctor's name becomes nickName.
     */
    public static NimUserBaseBean copyFromDoctorBean(DoctorBean bean) {
        NimUserBaseBean model = new NimUserBaseBean();

        model.setUserId(bean.getId());
        model.setUserType(2);
        model.setImage(bean.getImage());// String
        model.setSex(StringUtil.StrTrimInt(bean.getSex()));// int
        model.setNeteaseId(bean.getNeteaseId());// String
        model.setMobile(bean.getMobile());// String
        model.setNickName(bean.getName());// String

        return model;
    }

    /**
     * Patients get userType 1, which makes getExtension and getSignature return p.
     */
    public static NimUserBaseBean copyFromPatientBean(PatientBean bean) {
        NimUserBaseBean model = new NimUserBaseBean();
        model.setUserId(bean.getId());
        model.setUserType(1);
        model.setImage(bean.getImage());// String
        model.setSex(bean.getSex());// int
        model.setNeteaseId(bean.getNeteaseId());// String
        model.setMobile(bean.getMobile());// String
        model.setNickName(bean.getNickName());// String

        return model;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNeteaseId() {
        return neteaseId;
    }

    public void setNeteaseId(String neteaseId) {
        this.neteaseId = neteaseId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getAccount() {
        return neteaseId;
    }

    @Override
    public String getAvatar() {
        return image;
    }

    @Override
    public String getName() {
        return nickName;
    }

    /**
     * Any userType other than 1, including 0 and 2, reports d.
     */
    @Override
    public String getExtension() {
        return userType == 1 ? "p" : "d";
    }

    @Override
    public GenderEnum getGenderEnum() {
        // Only sex 0 maps to MALE; 1 and 2 both give FEMALE, and UNKNOWN is never returned.
        return sex == 0 ? GenderEnum.MALE : GenderEnum.FEMALE;
    }


    /**
     * Birthday and email are not tracked, so both return null.
     */
    @Override
    public String getBirthday() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    /**
     * Returns the same p/d marker as getExtension instead of a signature text.
     */
    @Override
    public String getSignature() {
        return userType == 1 ? "p" : "d";
    }


    @Override
    public String toString() {
        // The label reads NimUserBean rather than this class's name.
        return "NimUserBean [userId=" + userId + ", userType=" + userType + ", nickName=" + nickName + ", sex=" + sex
                + ", image=" + image + ", neteaseId=" + neteaseId + ", mobile=" + mobile + ", getExtension()="
                + getExtension() + ", getGenderEnum()=" + getGenderEnum() + ", getSignature()=" + getSignature() + "]";
    }

}
