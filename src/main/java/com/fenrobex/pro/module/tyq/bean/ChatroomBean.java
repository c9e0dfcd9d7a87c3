/*
 * Serializable, read-only chat-room record used when rooms are listed or searched. It carries the
 * room's ids, display data, occupancy and admin accounts.
 */
package com.fenrobex.pro.module.tyq.bean;

import java.io.Serializable;

/**
 * 聊天室: the room as listed and searched; showTotal 1 means the member limit is shown and
 * enforced.
 */
public class ChatroomBean implements Serializable {

    /**
     * id and roomid are two separate ids. Both are boxed, so either may be null, and unboxing a
     * missing one throws NullPointerException.
     */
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
    /**
     * A primitive, unlike the counters above, so a missing value reads as 0, which is not 1.
     */
    private int showTotal;
    // 管理员accid, 逗号分隔
    private String adminAccids;

    public ChatroomBean() {
    }

    public Integer getId() {
        return id;
    }

    public Long getRoomid() {
        return roomid;
    }

    public String getName() {
        return name;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getImg() {
        return img;
    }

    public Integer getOnlineCount() {
        return onlineCount;
    }

    public Integer getUpperLimit() {
        return upperLimit;
    }

    public int getShowTotal() {
        return showTotal;
    }

    public String getAdminAccids() {
        return adminAccids;
    }
}
