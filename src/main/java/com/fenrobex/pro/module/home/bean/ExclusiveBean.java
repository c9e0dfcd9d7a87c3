/*
 * Holds one member's point-ledger entry and orders entries for display. copyFrom, setData and
 * getData copy all ten fields between instances. compareTo puts members with the low bit of
 * isActive set first. Within each group it sorts by pointTime ascending with null times last, and
 * falls back to name when both times are null.
 */
package com.fenrobex.pro.module.home.bean;

/**
 * 专属会员bean 
 */

public class ExclusiveBean implements Comparable<ExclusiveBean>{
	
	/**
	 * Only this low bit of isActive affects ordering, so isActive 3 sorts like 1 and isActive 2
	 * sorts like 0.
	 */
	private final static int ACTIVE_STICK_TAG = 0x01;
	
	private int id;
	private String name;
	private String img;
	private int sex;//0男1女
	private int pointOperationType;//"操作类型\r\n1 充值 \r\n 2访问\r\n 3 抢单成功\r\n 4充值提成\r\n 5开通\r\n 6活跃度处理\r\n 7 提问\r\n 8回答\r\n 9支付预约\r\n 10活动 11标记处理14VIP继续延期"
	private String pointOperationName;//流水记录
	private int pointValue;//积分
	private String pointTime;
	private int isActive;
	private String nickName;//备注名称
	
	public ExclusiveBean() {
	}

	public ExclusiveBean(int id, String name, String img, int sex, int pointOperationType, String pointOperationName,
			int pointValue, String pointTime, int isActive, String nickName) {
		this.id = id;
		this.name = name;
		this.img = img;
		this.sex = sex;
		this.pointOperationType = pointOperationType;
		this.pointOperationName = pointOperationName;
		this.pointValue = pointValue;
		this.pointTime = pointTime;
		this.isActive = isActive;
		this.nickName = nickName;
	}
	
	/**
	 * Copies every field one by one; the String fields end up referring to the same String objects
	 * as the source.
	 */
	public void copyFrom(ExclusiveBean source) {
		this.id = source.id;
		this.name = source.name;
		this.img = source.img;
		this.sex = source.sex;
		this.pointOperationType = source.pointOperationType;
		this.pointOperationName = source.pointOperationName;
		this.pointValue = source.pointValue;
		this.pointTime = source.pointTime;
		this.isActive = source.isActive;
		this.nickName = source.nickName;
	}
	
	/**
	 * Overwrites all fields of this instance with those of data, the same as copyFrom.
	 */
	public void setData(ExclusiveBean data) {
		copyFrom(data);
	}
	
	/**
	 * Returns a new instance filled by copyFrom, so setters called on the result leave this object
	 * unchanged.
	 */
	public ExclusiveBean getData(){
		ExclusiveBean data = new ExclusiveBean();
		data.copyFrom(this);
		return data;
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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getPointOperationType() {
		return pointOperationType;
	}

	public void setPointOperationType(int pointOperationType) {
		this.pointOperationType = pointOperationType;
	}

	public String getPointOperationName() {
		return pointOperationName;
	}

	public void setPointOperationName(String pointOperationName) {
		this.pointOperationName = pointOperationName;
	}

	public int getPointValue() {
		return pointValue;
	}

	public void setPointValue(int pointValue) {
		this.pointValue = pointValue;
	}

	public String getPointTime() {
		return pointTime;
	}

	public void setPointTime(String pointTime) {
		this.pointTime = pointTime;
	}

	public int getIsActive() {
		return isActive;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public int compareTo(ExclusiveBean another) {
		// Compares only the masked bits: this=1, another=0 gives 1 and returns -1, so the set-bit
		// entry sorts first; 0 and 1 gives -1 and returns 1.
		int active = (isActive&ACTIVE_STICK_TAG) - (another.isActive&ACTIVE_STICK_TAG);
		if(active != 0)
			return active > 0 ? -1 : 1;

		// A missing pointTime sorts after any present one, whichever side it is on; two missing
		// times are ordered by name instead.
		if(pointTime == null && another.pointTime != null) 
			return 1;
		else if(pointTime != null && another.pointTime == null) 
			return -1;
		else if(pointTime == null && another.pointTime == null)
			return name.compareTo(another.name);
		
		
		// Compares the time strings character by character, so "09:30" comes before "10:00" only
		// because both have the same fixed width; "9:30" would sort after "10:00".
		return pointTime.compareTo(another.pointTime);
	}
	
	@Override
	public String toString() {
		return "ExclusiveBean [id=" + id + ", name=" + name + ", img=" + img
				+ ", sex=" + sex + ", pointOperationType="
				+ pointOperationType + ", pointOperationName="
				+ pointOperationName + ", nickName=" + nickName
				+ ", pointValue=" + pointValue + ", pointTime=" + pointTime
				+ ", isActive=" + isActive + "]";
	}

}
