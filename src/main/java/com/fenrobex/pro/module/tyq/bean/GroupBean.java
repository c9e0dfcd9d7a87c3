/*
 * Describes one chat group: ids, owner, display text, image and QR code, joining rules, custom
 * attributes, its member list and an isAllSelected flag. It is filled through the full constructor
 * or through setters and read through plain getters. Unlike the friend and member beans, only
 * getOwnerType maps null to 0, so the other Integer getters can return null. memberList holds
 * MemberBean objects by reference.
 */
package com.fenrobex.pro.module.tyq.bean;

import java.io.Serializable;
import java.util.List;

public class GroupBean implements Serializable {
	
	/**
	 * Kept fixed so serialized groups stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = -6827195865510722534L;
	private Integer id;
	private Integer teamid;//网易群id
	private Integer userId;
	private String accid;
	private String ownerName;//群主名称
	private Integer ownerType;//群主类型：1=顾客，2=医生
	private String members;//最多显示三个群成员头像
	private String groupName;//群名字
	private String groupAnnouncement;//群公告
	private String groupIntro;//群描述
	private String groupImage;//群图片
	private String groupQrcode;//群二维码
	private Integer groupJoinmode;//0:不用验证，1:需要验证,2:不允许任何人加入
	private String groupMsg;//群申请加入消息
	private String groupCustom;//自定义群属性
	private String groupMagree;//邀请申请 1：需要，2：不需要
	private List<MemberBean> memberList;
	private boolean isAllSelected;//是否被全选

	public boolean isAllSelected() {
		return isAllSelected;
	}

	public void setAllSelected(boolean isAllSelected) {
		this.isAllSelected = isAllSelected;
	}

	public GroupBean() {
		
	}
	
	/**
	 * groupMagree and isAllSelected are not parameters and keep null and false. memberList is
	 * stored as passed, so later changes to that list show through this bean.
	 */
	public GroupBean(
			Integer id,
			Integer teamid, Integer userId, String accid, 
			String ownerName, Integer ownerType,
			String members, String groupName, 
			String groupAnnouncement, String groupIntro,
			String groupImage, String groupQrcode, 
			Integer groupJoinmode, String groupMsg,
			String groupCustom, List<MemberBean> memberList) {
		super();
		this.id = id;
		this.teamid = teamid;
		this.userId = userId;
		this.accid = accid;
		this.ownerName = ownerName;
		this.ownerType = ownerType;
		this.members = members;
		this.groupName = groupName;
		this.groupAnnouncement = groupAnnouncement;
		this.groupIntro = groupIntro;
		this.groupImage = groupImage;
		this.groupQrcode = groupQrcode;
		this.groupJoinmode = groupJoinmode;
		this.groupMsg = groupMsg;
		this.groupCustom = groupCustom;
		this.memberList = memberList;
	}

	public void copyFrom(GroupBean from) {
		
	}

	public void setData(GroupBean from) {
		copyFrom(from);
	}

	public GroupBean getData() {
		GroupBean to = new GroupBean();
		to.copyFrom(this);
		return to;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	
	public String getAccid() {
		return accid;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	/**
	 * Returns the raw Integer, which is null until set; unboxing it to int in that state throws
	 * NullPointerException.
	 */
	public Integer getId() {
		return id;
	}

	public Integer getTeamid() {
		return teamid;
	}

	public void setTeamid(Integer teamid) {
		this.teamid = teamid;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * Null becomes 0, which matches neither owner type listed on the field, so callers can test
	 * for 1 or 2 without a null check.
	 */
	public Integer getOwnerType() {
		return ownerType==null?0:ownerType;
	}

	public void setOwnerType(Integer ownerType) {
		this.ownerType = ownerType;
	}

	

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupAnnouncement() {
		return groupAnnouncement;
	}

	public void setGroupAnnouncement(String groupAnnouncement) {
		this.groupAnnouncement = groupAnnouncement;
	}

	public String getGroupIntro() {
		return groupIntro;
	}

	public void setGroupIntro(String groupIntro) {
		this.groupIntro = groupIntro;
	}

	public String getGroupImage() {
		return groupImage;
	}

	public void setGroupImage(String groupImage) {
		this.groupImage = groupImage;
	}

	public String getGroupQrcode() {
		return groupQrcode;
	}

	public void setGroupQrcode(String groupQrcode) {
		this.groupQrcode = groupQrcode;
	}

	/**
	 * No null fallback here: 0 is itself a listed join mode, so returning the raw value keeps an
	 * unset mode distinct from mode 0.
	 */
	public Integer getGroupJoinmode() {
		return groupJoinmode;
	}

	public void setGroupJoinmode(Integer groupJoinmode) {
		this.groupJoinmode = groupJoinmode;
	}

	public String getGroupMsg() {
		return groupMsg;
	}

	public void setGroupMsg(String groupMsg) {
		this.groupMsg = groupMsg;
	}

	public String getGroupCustom() {
		return groupCustom;
	}

	public void setGroupCustom(String groupCustom) {
		this.groupCustom = groupCustom;
	}

	public String getGroupMagree() {
		return groupMagree;
	}

	public void setGroupMagree(String groupMagree) {
		this.groupMagree = groupMagree;
	}

	/**
	 * Returns the stored list itself, so adding or removing members through it changes this bean.
	 */
	public List<MemberBean> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<MemberBean> memberList) {
		this.memberList = memberList;
	}

	/**
	 * Lists the fields in declaration order except isAllSelected; a null field prints as null, and
	 * memberList prints through the list's own toString, which calls MemberBean.toString for each
	 * element.
	 */
	@Override
	public String toString() {
		return "GroupBean [id=" + id + ", teamid=" + teamid + ", userId="
				+ userId + ", accid=" + accid + ", ownerName=" + ownerName
				+ ", ownerType=" + ownerType + ", members=" + members
				+ ", groupName=" + groupName + ", groupAnnouncement="
				+ groupAnnouncement + ", groupIntro=" + groupIntro
				+ ", groupImage=" + groupImage + ", groupQrcode=" + groupQrcode
				+ ", groupJoinmode=" + groupJoinmode + ", groupMsg=" + groupMsg
				+ ", groupCustom=" + groupCustom + ", groupMagree="
				+ groupMagree + ", memberList=" + memberList + "]";
	}
}
