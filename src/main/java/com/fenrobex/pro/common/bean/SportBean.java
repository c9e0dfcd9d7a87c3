/*
 * Describes one exercise entry for a patient: steps, distance, calories, target time and heat,
 * icon, name, image URL and an optional link to a diet entry. copyFrom carries every field, and
 * setData and getData are built on it.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Sport or exercise record.
 */
public class SportBean extends BaseBean implements Serializable {
	/**
	 * Fixed serialization version id; instances written with a different value will not read back.
	 */
	private static final long serialVersionUID = 7210315966359071457L;
	private Integer id; // 表id,系统自增长
	private Integer step; // 步数
	private Integer type; // 类型
	private Integer distance; // 距离
	private Integer kcal; // 卡路里
	private Integer patientId; // 病人id
	private Integer sourceType; // 表示list当前数据的类型，比如运动、记录语音、记录文字等
	private Integer targetTime;// 记录目标运动的 时间
	private Integer consumedHeat;// 目标运动消耗的热量
	private String sportIocn;
	private String sportName;

	/**
	 * A primitive int, so it reads 0 when no diet id has been set and cannot hold null, unlike the
	 * Integer fields.
	 */
	private int dietId; // 关联饮食的id
	private String  sportsImgUrl;

	public SportBean() {
	}

	/**
	 * sportIocn and sportName are stored along with the other fields.
	 */
	public SportBean(Integer id, Integer step, Integer type, Integer distance,
					 Integer kcal, String sportIocn, String sportName, Integer patientId) {
		// sourceType, targetTime, consumedHeat, dietId and sportsImgUrl are not parameters; they
		// stay null, or 0 for dietId, until their setters run.
		this.id = id;
		this.step = step;
		this.type = type;
		this.distance = distance;
		this.kcal = kcal;
		this.sportIocn = sportIocn;
		this.sportName = sportName;
		this.patientId = patientId;
	}

	/**
	 * Copies all thirteen fields by assignment, including those the constructor omits, so a copy
	 * keeps dietId and sportsImgUrl.
	 */
	public void copyFrom(SportBean bean) {
		this.id = bean.id;
		this.step = bean.step;
		this.type = bean.type;
		this.distance = bean.distance;
		this.kcal = bean.kcal;
		this.patientId = bean.patientId;
		this.sourceType = bean.sourceType;
		this.targetTime = bean.targetTime;
		this.consumedHeat = bean.consumedHeat;
		this.sportIocn = bean.sportIocn;
		this.sportName = bean.sportName;
		this.dietId = bean.dietId;
		this.sportsImgUrl = bean.sportsImgUrl;
	}

	public void setData(SportBean bean) {
		copyFrom(bean);
	}

	/**
	 * Returns a new instance filled through copyFrom; every field is an immutable wrapper, String
	 * or int, so the copy shares no changeable state with this one.
	 */
	public SportBean getData() {
		SportBean bean = new SportBean();
		bean.copyFrom(this);
		return bean;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setStep(Integer step) {
		this.step = step;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public void setKcal(Integer kcal) {
		this.kcal = kcal;
	}

	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	public Integer getId() {
		return id;
	}

	public Integer getStep() {
		return step;
	}

	public Integer getType() {
		return type;
	}

	public Integer getDistance() {
		return distance;
	}

	public Integer getKcal() {
		return kcal;
	}

	public Integer getPatientId() {
		return patientId;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getTargetTime() {
		return targetTime;
	}

	public void setTargetTime(Integer targetTime) {
		this.targetTime = targetTime;
	}

	public Integer getConsumedHeat() {
		return consumedHeat;
	}

	public void setConsumedHeat(Integer consumedHeat) {
		this.consumedHeat = consumedHeat;
	}

	public String getSportIocn() {
		return sportIocn;
	}

	public void setSportIocn(String sportIocn) {
		this.sportIocn = sportIocn;
	}

	public String getSportName() {
		return sportName;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public int getDietId() {
		return dietId;
	}

	public void setDietId(int dietId) {
		this.dietId = dietId;
	}

	public String getSportsImgUrl() {
		return sportsImgUrl;
	}

	public void setSportsImgUrl(String sportsImgUrl) {
		this.sportsImgUrl = sportsImgUrl;
	}

	@Override
	public String toString() {
		// Lists every field except sportsImgUrl; null fields print as "null" through string
		// concatenation.
		return "SportBean [id=" + id + ", step=" + step + ", type=" + type
				+ ", distance=" + distance + ", kcal=" + kcal + ", patientId="
				+ patientId + ", sourceType=" + sourceType + ", targetTime="
				+ targetTime + ", consumedHeat=" + consumedHeat + ", sportIocn="
				+ sportIocn + ", sportName=" + sportName + ", dietId=" + dietId
				+  "]";
	}

}
