/*
 * Request holding display settings for one friend entry: a record id, friend id and type, a
 * nickname and a send-health type code, all sent under an action id the caller gives.
 */
package com.fenrobex.pro.module.tyq.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class SetFriendsShowRequestBean extends BaseRequest {
    private int id;
    private int friendId;
    private int friendType;
    private String nickName;
    private int sendHealthType;

    /**
     * Leaves the ints at 0 and nickName null, and never calls setActId, so the action id keeps
     * BaseRequest's starting value until it is set.
     */
    public SetFriendsShowRequestBean() {

    }

    /**
     * Every value goes through its setter with no range check, so a subclass that overrides a
     * setter also changes what this constructor stores.
     */
    public SetFriendsShowRequestBean(int actiId, int id, int friendId, int friendType, String nickName, int sendHealthType) {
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
     * nickName is concatenated as it is, so a null shows as null, and a name that contains commas
     * or brackets makes the output hard to split.
     */
    @Override
    public String toString() {
        return "TangSetFriendsShowRequestBean [id=" + id + ", friendId=" + friendId + ", friendType=" + friendType + ", nickName=" + nickName
                + ", sendHealthType=" + sendHealthType + "]";
    }
}
