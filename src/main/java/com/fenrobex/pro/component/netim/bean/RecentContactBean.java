/*
 * Row model for a recent-contacts list. It pairs display data (name, image URL or local resource,
 * sex, doctor flag) with an optional SDK RecentContact. Built-in default rows are flagged by
 * isDeafultItem and told apart by id, and isSticky combines both to decide which rows are pinned.
 */
package com.fenrobex.pro.component.netim.bean;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;

public class RecentContactBean implements Serializable {

    private static final long serialVersionUID = 6984659492246488882L;
    private int id;
    private String name;
    /**关系网用头像*/
    private String img;
    /**默认项用*/
    private int imgRes;
    private int sex;
    private boolean isDoctor;
    /**
     * Marks built-in rows; only when this is set do ids 2, 4 and 8 count as fixed pins.
     */
    private boolean isDeafultItem;
    /**
     * May be null; isSticky and toString both check for that before using it.
     */
    private RecentContact recentContact;

    public RecentContactBean() {
        super();
    }

    public RecentContactBean(int id, String name, String img, int imgRes, int sex, boolean isDoctor,
                             RecentContact recentContact, boolean isDeafultItem) {
        super();
        this.id = id;
        this.name = name;
        this.img = img;
        this.imgRes = imgRes;
        this.sex = sex;
        this.isDoctor = isDoctor;
        this.recentContact = recentContact;
        this.isDeafultItem = isDeafultItem;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isDoctor() {
        return isDoctor;
    }

    public void setDoctor(boolean isDoctor) {
        this.isDoctor = isDoctor;
    }

    public boolean isDeafultItem() {
        return isDeafultItem;
    }

    public void setDeafultItem(boolean isDeafultItem) {
        this.isDeafultItem = isDeafultItem;
    }

    public RecentContact getRecentContact() {
        return recentContact;
    }

    public void setRecentContact(RecentContact recentContact) {
        this.recentContact = recentContact;
    }

    /**
     * e.g. a default item with id 8 is sticky whatever its contact. A conversation whose tag is 3
     * has the low bit set (3 & 1 = 1) and is sticky, while tag 2 is not. A default item with any
     * other id falls through to the tag check.
     */
    public boolean isSticky() {
        // 默认项 2、8、4 固定置顶；其他会话看 tag 的置顶位
        return (isDeafultItem && (2 == id || 8 == id || 4 == id))
                || (recentContact != null && ((recentContact.getTag() & 1L) > 0));
    }

    @Override
    public String toString() {
        return "RecentContactBean [id=" + id + ", name=" + name + ", img=" + img + ", sex=" + sex + ", isDoctor="
                + isDoctor + ", recentContact=" + (recentContact == null ? null : recentContact.getContent())
                + ", isDeafultItem=" + isDeafultItem + "]";
    }
}
