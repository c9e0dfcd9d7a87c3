/*
 * Pairs a display string with an int id; both can be changed after construction.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

public class PickersBean implements Serializable {

	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = 1L;
	private String showConetnt;
	private int showId;

	/**
	 * Leaves showId at 0, so every entry built this way shares the id 0.
	 */
	public PickersBean(String showConetnt) {
		super();
		this.showConetnt = showConetnt;
	}

	public PickersBean(String showConetnt, int showId) {
		super();
		this.showConetnt = showConetnt;
		this.showId = showId;
	}

	public String getShowConetnt() {
		return showConetnt;
	}

	public void setShowConetnt(String showConetnt) {
		this.showConetnt = showConetnt;
	}

	public int getShowId() {
		return showId;
	}

	public void setShowId(int showId) {
		this.showId = showId;
	}
}
