/*
 * Wraps one SDK RecentContact together with the display data shown for it: id, name, image, sex, a
 * doctor flag, and a flag for the default first group-send item. The id, sex and flags are
 * primitive fields, so unset values read as 0 or false, never null; only name, img and
 * recentContact can be null. Unlike the other beans in this package, it does not implement
 * Serializable.
 */
package com.fenrobex.pro.module.tyq.bean;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public class TyqRecentContactBean {
	/** 身份id **/
	private int id;
	/** 用戶或者group名称 **/
	private String name;
	/** 用戶或者group的图片 **/
	private String img;
	/** 用戶或者group 的sex **/
	private int sex;
	/* 是否是医生 **/
	private boolean isDoctor;
	/** 聊聊消息 **/
	private RecentContact recentContact;
	/** 第一项“群发” item 显示默认头像 **/
	private boolean isDeafultItem;

	public TyqRecentContactBean() {
	}
	
	public TyqRecentContactBean(int id, String name, String img, int sex, boolean isDoctor,
			RecentContact recentContact, boolean isDeafultItem) {
		super();
		this.id = id;
		this.name = name;
		this.img = img;
		this.sex = sex;
		this.isDoctor = isDoctor;
		this.recentContact = recentContact;
		this.isDeafultItem = isDeafultItem;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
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

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSex() {
		return sex;
	}

	public boolean isDoctor() {
		return isDoctor;
	}

	public void setDoctor(boolean isDoctor) {
		this.isDoctor = isDoctor;
	}

	public RecentContact getRecentContact() {
		return recentContact;
	}

	public void setRecentContact(RecentContact recentContact) {
		this.recentContact = recentContact;
	}

	public boolean isDeafultItem() {
		return isDeafultItem;
	}

	public void setDeafultItem(boolean isDeafultItem) {
		this.isDeafultItem = isDeafultItem;
	}

	/**
	 * A null recentContact prints as a fixed message instead of being dereferenced; otherwise only
	 * its content and time are shown. id, sex and isDoctor are left out.
	 */
	@Override
	public String toString() {
		return "TyqRecentContactBean [name=" + name + ", img=" + img + ", recentContact="
				+ (recentContact == null ? "recentContact is null "  : recentContact.getContent() + " " + recentContact.getTime())
				+ ", isDeafultItem=" + isDeafultItem + "]";
	}

}
