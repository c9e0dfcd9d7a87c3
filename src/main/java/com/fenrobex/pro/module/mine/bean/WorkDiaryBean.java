/*
 * A mutable bean with a getter and setter for most fields; userId and userType have setters only,
 * so they can be filled in but not read back through this class.
 */
package com.fenrobex.pro.module.mine.bean;

import java.io.Serializable;

/**
 * A work diary entry; images are relative paths joined with "|", permission is the visibility
 * chosen (1 public, 2 hidden from patients, 3 private, 4 hidden from doctors).
 */
public class WorkDiaryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String content;
    /**
     * Several paths are joined with '|' in one string, so a single path must not itself contain
     * '|'.
     */
    private String img; // 图片，多张以|分隔
    /**
     * Holds one of the codes 1 to 4 listed above; no other value has a meaning assigned in this
     * class.
     */
    private int permission; // 查看权限
    private int userId;
    private int userType;
    /**
     * time is kept as the server's string, unparsed.
     */
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
