/*
 * Search result that groups three lists of FriendsBean, GroupBean and ChatroomBean entries. Each
 * list is null until its setter runs, and each getter returns the stored reference.
 */
package com.fenrobex.pro.module.tyq.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.module.tyq.bean.ChatroomBean;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;
import com.fenrobex.pro.module.tyq.bean.GroupBean;

import java.util.List;

public class SearchQzResponseBean extends BaseRespone {

    /**
     * These fields have no access modifier, so any code in this package can read or replace them
     * without going through the setters.
     */
    List<FriendsBean> friendsList;
    List<GroupBean> groupList;
    List<ChatroomBean> chatroomList;

    public List<FriendsBean> getFriendsList() {
        return friendsList;
    }

    public void setFriendsList(List<FriendsBean> friendsList) {
        this.friendsList = friendsList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }

    public List<ChatroomBean> getChatroomList() {
        return chatroomList;
    }

    public void setChatroomList(List<ChatroomBean> chatroomList) {
        this.chatroomList = chatroomList;
    }


}
