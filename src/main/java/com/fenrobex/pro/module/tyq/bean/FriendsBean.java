/*
 * Holds one contact entry: identity, profile, relationship codes, health-data sharing flags, a
 * remark name and the sortLetters/isSelect state. Instances are built through one of four
 * positional constructors or through setters. copyFrom and setData overwrite this instance from
 * another, and getData returns a new instance filled by copyFrom. Every Integer getter substitutes
 * 0 for null, so callers can read the numeric codes without null checks while the fields
 * themselves may stay null.
 */
package com.fenrobex.pro.module.tyq.bean;

import java.io.Serializable;

public class FriendsBean implements Serializable {
	
	/**
	 * Kept fixed so serialized instances stay readable after compatible changes to the field set.
	 */
	private static final long serialVersionUID = 6962737775615686803L;
	
	private Integer id;
	private Integer friendId;
	private Integer friendType;//好友类型：1=用戶，2=醫生
	private String accid;
	private String name;
	private String nickName;
	private String mobile;
	private Integer sex;
	private String image;
	private Integer userType;//用戶类型：1=PHR,2=健管平台
	private String time; //关注的时间
	private Integer relationState;//关系：1等待，2確認，3拒絕，4拉黑刪除
	private Integer sendHealthdata;//发送我的健康信息1=开启，2=禁止
	private String groupNickName;//群成员昵称
	private Integer relationType;//1=関注，2=好友
	private Integer toMyHealthdata;//对方发送健康信息1=开启，2=禁止
	private String sortLetters;//首字母
	private boolean isSelect;//是否被选中
	private String friendRemark;//好友备注名
	
	public FriendsBean() {
		
	}
	
	/**
	 * Sets the sixteen core fields; sortLetters, isSelect and friendRemark keep their defaults of
	 * null, false and null.
	 */
	public FriendsBean(Integer id, Integer friendId, Integer friendType,
			String accid, String name, String nickName, String mobile,
			Integer sex, String image, Integer userType, String time,
			Integer relationState, Integer sendHealthdata, String groupNickName,
			Integer relationType, Integer toMyHealthdata) {
		this.id = id;
		this.friendId = friendId;
		this.friendType = friendType;
		this.accid = accid;
		this.name = name;
		this.nickName = nickName;
		this.mobile = mobile;
		this.sex = sex;
		this.image = image;
		this.userType = userType;
		this.time = time;
		this.relationState = relationState;
		this.sendHealthdata = sendHealthdata;
		this.groupNickName = groupNickName;
		this.relationType = relationType;
		this.toMyHealthdata = toMyHealthdata;
	}

	/**
	 * Same as the sixteen-argument form plus sortLetters and isSelect; friendRemark stays null.
	 */
	public FriendsBean(Integer id, Integer friendId, Integer friendType,
			String accid, String name, String nickName, String mobile,
			Integer sex, String image, Integer userType, String time,
			Integer relationState, Integer sendHealthdata, String groupNickName,
			Integer relationType, Integer toMyHealthdata, String sortLetters,
			boolean isSelect) {
		this.id = id;
		this.friendId = friendId;
		this.friendType = friendType;
		this.accid = accid;
		this.name = name;
		this.nickName = nickName;
		this.mobile = mobile;
		this.sex = sex;
		this.image = image;
		this.userType = userType;
		this.time = time;
		this.relationState = relationState;
		this.sendHealthdata = sendHealthdata;
		this.groupNickName = groupNickName;
		this.relationType = relationType;
		this.toMyHealthdata = toMyHealthdata;
		this.sortLetters = sortLetters;
		this.isSelect = isSelect;
	}
	
	/**
	 * Sets every field the class declares.
	 */
	public FriendsBean(Integer id, Integer friendId, Integer friendType,
			String accid, String name, String nickName, String mobile,
			Integer sex, String image, Integer userType, String time,
			Integer relationState, Integer sendHealthdata, String groupNickName,
			Integer relationType, Integer toMyHealthdata, String sortLetters,
			boolean isSelect, String friendRemark) {
		this.id = id;
		this.friendId = friendId;
		this.friendType = friendType;
		this.accid = accid;
		this.name = name;
		this.nickName = nickName;
		this.mobile = mobile;
		this.sex = sex;
		this.image = image;
		this.userType = userType;
		this.time = time;
		this.relationState = relationState;
		this.sendHealthdata = sendHealthdata;
		this.groupNickName = groupNickName;
		this.relationType = relationType;
		this.toMyHealthdata = toMyHealthdata;
		this.sortLetters = sortLetters;
		this.isSelect = isSelect;
		this.friendRemark = friendRemark;
	}

	/**
	 * The fourteenth parameter here is friendRemark, while the sixteen-argument form takes
	 * groupNickName at that position, so a group nickname passed here is stored as the remark;
	 * groupNickName, relationType, toMyHealthdata and sortLetters stay null.
	 */
	public FriendsBean(Integer id, Integer friendId, Integer friendType,
			String accid, String name, String nickName, String mobile,
			Integer sex, String image, Integer userType, String time,
			Integer relationState, Integer sendHealthdata, String friendRemark) {
		this.id = id;
		this.friendId = friendId;
		this.friendType = friendType;
		this.accid = accid;
		this.name = name;
		this.nickName = nickName;
		this.mobile = mobile;
		this.sex = sex;
		this.image = image;
		this.userType = userType;
		this.time = time;
		this.relationState = relationState;
		this.sendHealthdata = sendHealthdata;
		this.friendRemark = friendRemark;
	}

	/**
	 * Overwrites this instance field by field from the argument; mobile and friendRemark are not
	 * copied and keep this instance's values. A null argument throws NullPointerException on the
	 * first field read.
	 */
	public void copyFrom(FriendsBean from) {
		this.id = from.id;
		this.name = from.name;
		this.nickName = from.nickName;
		this.image = from.image;
		this.time=from.time;
		this.sex=from.sex;
		this.userType=from.userType;
		this.accid=from.accid;
		this.friendId=from.friendId;
		this.friendType=from.friendType;
		this.groupNickName=from.groupNickName;
		this.sendHealthdata=from.sendHealthdata;
		this.toMyHealthdata=from.toMyHealthdata;
		this.relationState=from.relationState;
		this.relationType=from.relationType;
		this.sortLetters=from.sortLetters;
		this.isSelect=from.isSelect;
	}

	/**
	 * Same as copyFrom, mutating this instance in place.
	 */
	public void setData(FriendsBean from) {
		copyFrom(from);
	}

	/**
	 * Returns a new instance filled by copyFrom, so mobile and friendRemark are null in the
	 * result. All fields are Integer, String or boolean, so later setter calls on either object
	 * don't change the other.
	 */
	public FriendsBean getData() {
		FriendsBean to = new FriendsBean();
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
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * A null field reads as 0, e.g. an instance from the no-arg constructor returns 0 here. Every
	 * Integer getter below does the same, so for the coded fields whose values start at 1, a 0
	 * means unset.
	 */
	public Integer getId() {
		return id==null?0:id;
	}



	public String getName() {
		return name;
	}
	public String getImage() {
		return image;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * The field lists no codes for sex, so a returned 0 can be a stored 0 or an unset value; this
	 * getter can't tell them apart.
	 */
	public Integer getSex() {
		return sex==null?0:sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}
	
	
	public Integer getUserType() {
		return userType==null?0:userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getFriendId() {
		return friendId==null?0:friendId;
	}

	public void setFriendId(Integer friendId) {
		this.friendId = friendId;
	}

	public Integer getFriendType() {
		return friendType==null?0:friendType;
	}

	public void setFriendType(Integer friendType) {
		this.friendType = friendType;
	}

	
	public String getAccid() {
		return accid;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	/**
	 * For example, a bean whose relationState was never set returns 0, which lies outside the 1 to
	 * 4 range listed on the field.
	 */
	public Integer getRelationState() {
		return relationState==null?0:relationState;
	}

	public void setRelationState(Integer relationState) {
		this.relationState = relationState;
	}
	
	public Integer getSendHealthdata() {
		return sendHealthdata==null?0:sendHealthdata;
	}

	public void setSendHealthdata(Integer sendHealthdata) {
		this.sendHealthdata = sendHealthdata;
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
	public String getGroupNickName() {
		return groupNickName;
	}

	public void setGroupNickName(String groupNickName) {
		this.groupNickName = groupNickName;
	}
	
	public Integer getRelationType() {
		return relationType==null?0:relationType;
	}

	public void setRelationType(Integer relationType) {
		this.relationType = relationType;
	}
	
	public Integer getToMyHealthdata() {
		return toMyHealthdata==null?0:toMyHealthdata;
	}

	public void setToMyHealthdata(Integer toMyHealthdata) {
		this.toMyHealthdata = toMyHealthdata;
	}
	
	public String getFriendRemark() {
		return friendRemark;
	}

	public void setFriendRemark(String friendRemark) {
		this.friendRemark = friendRemark;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
