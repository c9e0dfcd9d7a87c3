/*
 * Holds a doctor's profile: identity, hospital and location ids and names, credentials, scores and
 * patient counts, and NetEase IM account data. It also implements the SDK's NimUserInfo by mapping
 * that interface onto its own fields: the account is neteaseId, the avatar is image, the gender
 * comes from sex, and email and signature are null. copyFrom is the copy routine behind setData
 * and getData; it assigns a fixed set of fields, so fields it does not name keep their old values
 * in the target or their defaults in a new copy. Boxed fields default to null and int fields to 0.
 */
package com.fenrobex.pro.common.bean;

import com.fenrobex.pro.common.pub.StringUtil;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.Serializable;
import java.util.List;

public class DoctorBean implements Serializable, NimUserInfo {
	/**
	 * Fixed serial version for Java serialization; changing it makes DoctorBean objects serialized
	 * under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String image;
	private String name;
	private Integer age;
	private String sex;
	private String hospital;
	private String department;
	private String level;
	private String desc;
	private Integer reply;
	private Integer relation;
	private Integer provinceId;
	private Integer cityId;
	private Integer districtId;
	private Integer hospitalId;
	private Integer departmentId;
	private Integer levelId;
	private String idcard;
	private String depPhone;
	private String certificate;
	private String permits;
	private String skill;
	private String experience;
	private String uuid;
	private Integer channel;
	private Integer totalscore;
	private Float averscore;
	private String mobile;
	/**
	 * countPatient and score are primitive ints, so an unset value reads as 0 rather than null,
	 * unlike the Integer counters weekPatients and totalPatients.
	 */
	private int countPatient;
	private int score;
	private String birthday;
	private Integer times;
	/**
	 * Read and written through getIsverify and setIsverify and carried by copyFrom, independently
	 * of doctors_isverify.
	 */
	private int isverify;// 是否是团队用户，1是普通，2是团队
	private String qrcode;
	private Integer userType;// 用户类型1是普通用户，0是vip的体验用户
	private Integer weekPatients;
	private Integer totalPatients;
	private Integer parentId;
	private String provinceName;
	private String cityName;
	private String districtName;
	private int collectionTotal;// 收藏数量
	/**
	 * Set by neither constructor nor copyFrom, so a copy made by getData has no patient list.
	 */
	private List<PatientBean> patientList;
	private int userLevel; // 用户等级

	public int getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public DoctorBean() {

	}

	/**
	 * Sets only the fields given as arguments; birthday, isverify, qrcode, userType, the patient
	 * counters, parentId, the location names, patientList, userLevel, times, doctorsType and the
	 * NetEase fields keep their defaults. The doctors_isverify argument goes to the
	 * doctors_isverify field, not to isverify.
	 */
	public DoctorBean(Integer id, String image, String name, Integer age,
					  String sex, String hospital, String department, String level,
					  String desc, Integer reply, Integer relation, Integer provinceId,
					  Integer cityId, Integer districtId, Integer hospitalId,
					  Integer departmentId, Integer levelId, String idcard,
					  String depPhone, String certificate, String permits,
					  String skill, String experience, String uuid, Integer channel,
					  Integer totalscore, Float averscore, String mobile,
					  int countPatient, int score, int collectionTotal, int doctors_isverify,String AuthorizationCode) {
		this.id = id;
		this.image = image;
		this.name = name;
		this.age = age;
		this.sex = sex;
		this.hospital = hospital;
		this.department = department;
		this.level = level;
		this.desc = desc;
		this.reply = reply;
		this.relation = relation;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.districtId = districtId;
		this.hospitalId = hospitalId;
		this.departmentId = departmentId;
		this.levelId = levelId;
		this.idcard = idcard;
		this.depPhone = depPhone;
		this.certificate = certificate;
		this.permits = permits;
		this.skill = skill;
		this.experience = experience;
		this.uuid = uuid;
		this.channel = channel;
		this.totalscore = totalscore;
		this.averscore = averscore;
		this.mobile = mobile;
		this.countPatient = countPatient;
		this.score = score;
		this.doctors_isverify = doctors_isverify;
		this.collectionTotal = collectionTotal;
		this.authorizationCode=AuthorizationCode;
	}

	/**
	 * Copies field by field from one, so a null argument throws NullPointerException.
	 * provinceName, cityName, districtName, patientList, userLevel, times and doctorsType are not
	 * copied and keep this bean's current values.
	 */
	public void copyFrom(DoctorBean one) {
		this.id = one.id;
		this.image = one.image;
		this.name = one.name;
		this.age = one.age;
		this.sex = one.sex;
		this.hospital = one.hospital;
		this.department = one.department;
		this.level = one.level;
		this.desc = one.desc;
		this.reply = one.reply;
		this.relation = one.relation;
		this.provinceId = one.provinceId;
		this.cityId = one.cityId;
		this.districtId = one.districtId;
		this.hospitalId = one.hospitalId;
		this.departmentId = one.departmentId;
		this.levelId = one.levelId;
		this.idcard = one.idcard;
		this.depPhone = one.depPhone;
		this.certificate = one.certificate;
		this.permits = one.permits;
		this.skill = one.skill;
		this.experience = one.experience;
		this.uuid = one.uuid;
		this.channel = one.channel;
		this.totalscore = one.totalscore;
		this.averscore = one.averscore;
		this.countPatient = one.countPatient;
		this.mobile = one.mobile;
		this.score = one.score;
		this.birthday = one.birthday;
		this.isverify = one.isverify;
		this.qrcode = one.qrcode;
		this.userType = one.userType;
		this.weekPatients = one.weekPatients;
		this.totalPatients = one.totalPatients;
		this.parentId = one.parentId;
		this.collectionTotal = one.collectionTotal;
		this.doctors_isverify = one.doctors_isverify;
		this.authorizationCode=one.authorizationCode;
		this.neteaseId=one.neteaseId;
		this.neteaseToken=one.neteaseToken;
	}

	/**
	 * Same effect as copyFrom, under the name the other beans use.
	 */
	public void setData(DoctorBean bean) {
		copyFrom(bean);
	}
	public String getAuthorizationCode() {
		return authorizationCode;
	}

	public void setAuthorizationCode(String autorization) {
		this.authorizationCode = autorization;
	}
	/**
	 * Returns a new bean filled by copyFrom, so the fields copyFrom skips are null or 0 in the
	 * copy rather than this bean's values.
	 */
	public DoctorBean getData() {
		DoctorBean one = new DoctorBean();
		one.copyFrom(this);
		return one;
	}

	private String authorizationCode;//授权码

	/**
	 * Filled by the long constructor from its doctors_isverify argument; isverify is a separate
	 * field that the constructor leaves at 0.
	 */
	private  int doctors_isverify;

	public int getDoctors_isverify() {
		return doctors_isverify;
	}

	public void setDoctors_isverify(int doctors_isverify) {
		this.doctors_isverify = doctors_isverify;
	}

	public List<PatientBean> getPatientList() {
		return patientList;
	}

	public void setPatientList(List<PatientBean> patientList) {
		this.patientList = patientList;
	}

	public int getCollectionTotal() {
		return collectionTotal;
	}

	public void setCollectionTotal(int collectionTotal) {
		this.collectionTotal = collectionTotal;
	}

	public Integer getParentId() {
		return parentId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Integer getWeekPatients() {
		return weekPatients;
	}

	public void setWeekPatients(Integer weekPatients) {
		this.weekPatients = weekPatients;
	}

	public Integer getTotalPatients() {
		return totalPatients;
	}

	public void setTotalPatients(Integer totalPatients) {
		this.totalPatients = totalPatients;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public int getIsverify() {
		return isverify;
	}

	public void setIsverify(int isverify) {
		this.isverify = isverify;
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

	public void setAge(Integer age) {
		this.age = age;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setReply(Integer reply) {
		this.reply = reply;
	}

	public void setRelation(Integer relation) {
		this.relation = relation;
	}

	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public void setDistrictId(Integer districtId) {
		this.districtId = districtId;
	}

	public void setHospitalId(Integer hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setDepartmentId(Integer departmentId) {
		this.departmentId = departmentId;
	}

	public void setLevelId(Integer levelId) {
		this.levelId = levelId;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setDepPhone(String depPhone) {
		this.depPhone = depPhone;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public void setPermits(String permits) {
		this.permits = permits;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public void setTotalscore(Integer totalscore) {
		this.totalscore = totalscore;
	}

	public void setAverscore(Float averscore) {
		this.averscore = averscore;
	}

	public Integer getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	@Override
	public String getName() {
		return name;
	}

	public Integer getAge() {
		return age;
	}

	public String getSex() {
		return sex;
	}

	public String getHospital() {
		return hospital;
	}

	public String getDepartment() {
		return department;
	}

	public String getLevel() {
		return level;
	}

	public String getDesc() {
		return desc;
	}

	public Integer getReply() {
		return reply;
	}

	public Integer getRelation() {
		return relation;
	}

	public Integer getProvinceId() {
		return provinceId;
	}

	public Integer getCityId() {
		return cityId;
	}

	public Integer getDistrictId() {
		return districtId;
	}

	public Integer getHospitalId() {
		return hospitalId;
	}

	public Integer getDepartmentId() {
		return departmentId;
	}

	public Integer getLevelId() {
		return levelId;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getDepPhone() {
		return depPhone;
	}

	public String getCertificate() {
		return certificate;
	}

	public String getPermits() {
		return permits;
	}

	public String getSkill() {
		return skill;
	}

	public String getExperience() {
		return experience;
	}

	public String getUuid() {
		return uuid;
	}

	public Integer getChannel() {
		return channel;
	}

	public Integer getTotalscore() {
		return totalscore;
	}

	public Float getAverscore() {
		return averscore;
	}

	@Override
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getCountPatient() {
		return countPatient;
	}

	public void setCountPatient(int countPatient) {
		this.countPatient = countPatient;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	@Override
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Integer getTimes() {
		return times;
	}

	public void setTimes(Integer times) {
		this.times = times;
	}
	/**
	 * NetEase IM account id; getAccount returns it, so an unset id gives a null account.
	 */
	private String neteaseId;
	/**
	 * Copied by copyFrom together with neteaseId, but left out of the long constructor and
	 * toString.
	 */
	private String neteaseToken;

	public String getNeteaseId() {
		return neteaseId;
	}

	public void setNeteaseId(String neteaseId) {
		this.neteaseId = neteaseId;
	}

	public String getNeteaseToken() {
		return neteaseToken;
	}

	public void setNeteaseToken(String neteaseToken) {
		this.neteaseToken = neteaseToken;
	}

	@Override
	public String toString() {
		// Lists most fields; the location names, patientList, userLevel, times, doctorsType and
		// the NetEase fields are not included.
		return "DoctorBean [id=" + id + ", image=" + image + ", name=" + name
				+ ", age=" + age + ", sex=" + sex + ", hospital=" + hospital
				+ ", department=" + department + ", level=" + level + ", desc="
				+ desc + ", reply=" + reply + ", relation=" + relation
				+ ", provinceId=" + provinceId + ", cityId=" + cityId
				+ ", districtId=" + districtId + ", hospitalId=" + hospitalId
				+ ", departmentId=" + departmentId + ", levelId=" + levelId
				+ ", idcard=" + idcard + ", depPhone=" + depPhone
				+ ", certificate=" + certificate + ", permits=" + permits
				+ ", skill=" + skill + ", experience=" + experience + ", uuid="
				+ uuid + ", channel=" + channel + ", totalscore=" + totalscore
				+ ", averscore=" + averscore + ", mobile=" + mobile
				+ ", countPatient=" + countPatient + ", score=" + score
				+ ", birthday=" + birthday + ", isverify=" + isverify
				+ ", qrcode=" + qrcode + ", userType=" + userType
				+ ", weekPatients=" + weekPatients + ", totalPatients="
				+ totalPatients + ", parentId=" + parentId
				+ ", collectionTotal=" + collectionTotal
				+ ", authorizationCode=" + authorizationCode + ",doctors_isverify" + doctors_isverify+"]";
	}

	@Override
	public String getAccount() {
		// The IM account is neteaseId rather than id, so a doctor without a NetEase id has a null
		// account.
		return neteaseId;
	}

	@Override
	public String getAvatar() {
		// The IM avatar is the same value as image.
		return image;
	}

	@Override
	public String getEmail() {
		// No email is kept, so every doctor reports null here.
		return null;
	}

	@Override
	public GenderEnum getGenderEnum() {
		// Adds one to the integer StringUtil.StrTrimInt gives for sex before the GenderEnum
		// lookup, so a parsed 0 is looked up as value 1 and a parsed 1 as value 2.
		return GenderEnum.genderOfValue(StringUtil.StrTrimInt(sex)+1);
	}

	@Override
	public String getSignature() {
		// No signature is kept, so null is returned for every doctor.
		return null;
	}

	@Override
	public String getExtension() {
		// Returns the same fixed string for every doctor, whatever the field values.
		return "d";
	}
	/**
	 * Set by neither the constructor nor copyFrom, so it stays 0 until setDoctorsType is called.
	 */
	private int  doctorsType;//1是移动党建医生，2，是跟游计划融合的医生
	public int getDoctorsType() {
		return doctorsType;
	}

	public void setDoctorsType(int doctorsType) {
		this.doctorsType = doctorsType;
	}
}
