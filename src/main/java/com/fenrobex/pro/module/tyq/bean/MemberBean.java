/*
 * Holds one group member's identity, profile, group nickname, token and neteaseId, together with
 * relationType, sortLetters and isSelect. Integer getters turn null into 0. copyFrom, setData and
 * getData move only four fields between instances, so a copy is partial.
 */
package com.fenrobex.pro.module.tyq.bean;

import java.io.Serializable;

public class MemberBean implements Serializable {

	private static final long serialVersionUID = -7317548753365051959L;
	private Integer id;
	private Integer userId;
	private Integer userType;
	private String name;
	private String nickName;
	private String mobile;
	private Integer sex;
	private String image;
	private String groupNickName;
	private String token;
	private String neteaseId;
	private Integer relationType;//1=関注，2=好友
	private String sortLetters;//Title首字母
	private boolean isSelect;//是否被选中

	public MemberBean() {

	}

	/**
	 * relationType and isSelect are not parameters and keep null (read back as 0) and false.
	 */
	public MemberBean(Integer id, Integer userId, Integer userType, String name, String nickName, String mobile,
			Integer sex, String image, String groupNickName,String token, String neteaseId, String sortLetters) {
		super();
		this.id = id;
		this.userId = userId;
		this.userType = userType;
		this.name = name;
		this.nickName = nickName;
		this.mobile = mobile;
		this.sex = sex;
		this.image = image;
		this.groupNickName = groupNickName;
		this.token = token;
		this.neteaseId = neteaseId;
		this.sortLetters = sortLetters;
	}

	/**
	 * Copies only id, mobile, userType and neteaseId; every other field of this instance keeps its
	 * value. A null argument throws NullPointerException.
	 */
	public void copyFrom(MemberBean from) {
		this.id = from.id;
		this.mobile = from.mobile;
		this.userType = from.userType;
		this.neteaseId = from.neteaseId;

	}

	public void setData(MemberBean from) {
		copyFrom(from);
	}

	/**
	 * The returned copy has only those four fields set; name, image, token, sortLetters and the
	 * rest are null, and isSelect is false.
	 */
	public MemberBean getData() {
		MemberBean to = new MemberBean();
		to.copyFrom(this);
		return to;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Like every Integer getter here, a null field reads as 0, e.g. a member from the no-arg
	 * constructor reports id 0, userId 0 and userType 0.
	 */
	public Integer getId() {
		return id == null ? 0 : id;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public Integer getUserId() {
		return userId == null ? 0 : userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getUserType() {
		return userType == null ? 0 : userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getSex() {
		return sex == null ? 0 : sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getGroupNickName() {
		return groupNickName;
	}

	public void setGroupNickName(String groupNickName) {
		this.groupNickName = groupNickName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNeteaseId() {
		return neteaseId;
	}

	public void setNeteaseId(String neteaseId) {
		this.neteaseId = neteaseId;
	}

	public Integer getRelationType() {
		return relationType==null?0:relationType;
	}

	public void setRelationType(Integer relationType) {
		this.relationType = relationType;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Prints all fourteen instance fields in declaration order; null fields print as null.
	 */
	@Override
	public String toString() {
		return "MemberBean [id=" + id + ", userId=" + userId + ", userType=" + userType + ", name=" + name
				+ ", nickName=" + nickName + ", mobile=" + mobile + ", sex=" + sex + ", image=" + image
				+ ", groupNickName=" + groupNickName + ", token=" + token + ", neteaseId=" + neteaseId
				+ ", relationType=" + relationType + ", sortLetters=" + sortLetters + ", isSelect=" + isSelect + "]";
	}

}
