package com.fenrobex.pro.module.tyq.bean;

import java.io.Serializable;

/**
 * 聊天室: the room as listed and searched; showTotal 1 means the member limit is shown and
 * enforced.
 */
public class ChatroomBean implements Serializable {

    private Integer id;
    // 网易聊天室id
    private Long roomid;
    private String name;
    // 公告
    private String announcement;
    private String img;
    // 在线人数
    private Integer onlineCount;
    // 人数上限, 0 = 不限
    private Integer upperLimit;
    private int showTotal;
    // 管理员accid, 逗号分隔
    private String adminAccids;

    public ChatroomBean() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getRoomid() {
        return roomid;
    }

    public void setRoomid(Long roomid) {
        this.roomid = roomid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Integer getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(Integer onlineCount) {
        this.onlineCount = onlineCount;
    }

    public Integer getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(Integer upperLimit) {
        this.upperLimit = upperLimit;
    }

    public int getShowTotal() {
        return showTotal;
    }

    public void setShowTotal(int showTotal) {
        this.showTotal = showTotal;
    }

    public String getAdminAccids() {
        return adminAccids;
    }

    public void setAdminAccids(String adminAccids) {
        this.adminAccids = adminAccids;
    }
}
