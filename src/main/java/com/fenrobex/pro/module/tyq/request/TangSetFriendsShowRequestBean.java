/*
 * Request holding display settings for one friend entry (record id, friend id and type, nickname,
 * send-health type code) under an action id the caller gives.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class TangSetFriendsShowRequestBean extends BaseRequest {

    private int id;

    private int friendId;

    private int friendType;

    private String nickName;

    private int sendHealthType;

    /**
     * Fields keep their Java defaults (0 or null), and setActId is not called, so the action id
     * stays at BaseRequest's starting value until it is set.
     */
    public TangSetFriendsShowRequestBean() {

    }

    /**
     * Each argument passes through its setter without any check, so an overriding subclass setter
     * also runs during construction.
     */
    public TangSetFriendsShowRequestBean(int actiId, int id, int friendId, int friendType, String nickName, int sendHealthType) {
        setActId(actiId);
        setId(id);
        setFriendId(friendId);
        setFriendType(friendType);
        setNickName(nickName);
        setSendHealthType(sendHealthType);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSendHealthType() {
        return sendHealthType;
    }

    public void setSendHealthType(int sendHealthType) {
        this.sendHealthType = sendHealthType;
    }

    /**
     * Values are joined as they are, so a null nickName prints as null, and commas inside the
     * nickname blur the field boundaries.
     */
    @Override
    public String toString() {
        return "TangSetFriendsShowRequestBean [id=" + id + ", friendId=" + friendId + ", friendType=" + friendType + ", nickName=" + nickName + ", sendHealthType=" + sendHealthType + "]";
    }

}
