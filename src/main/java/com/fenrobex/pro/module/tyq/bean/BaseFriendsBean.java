/*
 * Serializable, read-only friend record that combines who the friend is with what to display and
 * how to reach them over IM. All numeric fields are boxed, so any of them may be null.
 */
package com.fenrobex.pro.module.tyq.bean;

import java.io.Serializable;

/**
 * 好友的基本信息: who the friend is (id and type: 1 顾客, 2 医生) and how to show them.
 */
public class BaseFriendsBean implements Serializable {

    private Integer friendId;
    private Integer friendType;
    private String nickName;
    private Integer sex;
    private String image;
    // 网易云信账号
    private String accid;
    private String mobile;

    public BaseFriendsBean() {
    }

    public Integer getFriendId() {
        return friendId;
    }

    public Integer getFriendType() {
        return friendType;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getSex() {
        return sex;
    }

    public String getImage() {
        return image;
    }

    public String getAccid() {
        return accid;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Prints only the id, type, nickname and IM account, leaving sex, image and mobile out of the
     * output.
     */
    @Override
    public String toString() {
        return "BaseFriendsBean{" +
                "friendId=" + friendId +
                ", friendType=" + friendType +
                ", nickName='" + nickName + '\'' +
                ", accid='" + accid + '\'' +
                '}';
    }
}
