/*
 * Carries one upload as a file string, its file type and an integer type code, with the same
 * copyFrom, setData and getData pattern as the other Serializable beans.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

public class UploadBean implements Serializable {
	
	private String file;
	
	private String fileType;
	
	private Integer type;

	public UploadBean() {
		super();
	}

	public UploadBean(String file, String fileType, Integer type) {
		super();
		this.file = file;
		this.fileType = fileType;
		this.type = type;
	}
	
	public void copyFrom(UploadBean src) {
		this.file = src.file;
		this.fileType = src.fileType;
		this.type = src.type;
	}

	public void setData(UploadBean src) {
		copyFrom(src);
	}

	/**
	 * Builds a new instance and copies all three fields into it, so callers can change the result
	 * without touching this bean.
	 */
	public UploadBean getData() {
		UploadBean out = new UploadBean();
		out.copyFrom(this);
		return out;
	}
	
	public void setFile(String file) {
		this.file = file;
	}
	
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}
	
	public String getFile() {
		return file;
	}
	
	public String getFileType() {
		return fileType;
	}
	
	public Integer getType() {
		return type;
	}

}
