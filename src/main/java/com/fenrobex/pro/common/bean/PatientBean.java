/*
 * Holds one patient's profile, blood-sugar counts, alert parameters and chat credentials, and
 * exposes part of them to the NetEase IM SDK through NimUserInfo: getAccount returns neteaseId,
 * getAvatar returns image, and getGenderEnum derives a value from sex. copyFrom is the one
 * field-by-field copy routine; setData copies into this bean, and getData returns a new bean
 * filled from this one, so all three move the same set of fields. Several getters turn nulls into
 * defaults (getId, getSex and getUplowsetSwitch give 0, getPatientName gives a fallback name).
 * getAge can also write back to its own field, so reading a bean may change what a later copy
 * carries.
 */
package com.fenrobex.pro.common.bean;

import com.fenrobex.pro.common.enums.RecordLayoutType;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.Serializable;

public class PatientBean implements Serializable, NimUserInfo {

	/**
	 * Explicit serialization version; changing it makes PatientBean data serialized earlier fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6758091325074613933L;

	private Integer id;
	private String mobile;
	private String name;
	private String image;
	/**
	 * Null until set; getAge replaces a null here with 0 in the field itself, and copyFrom then
	 * carries that 0.
	 */
	private Integer age;
	/**
	 * Read through getSex, which maps null to 0; getGenderEnum adds 1 to that result.
	 */
	private Integer sex;
	private String idcard;
	private Integer height;
	private Float weight;
	private String birthday;
	private String confirmed;
	private String type;
	private String modeonset;
	private String symptoms;
	private String medicalinsurance;
	private String diagnostic;
	private Integer relation;
	/**
	 * Primitive, so it defaults to 0 and can never be null, unlike the boxed fields around it;
	 * copyFrom does copy it.
	 */
	private float protein;
	private String location;
	private Integer relationType;// 0：未绑定任何关系 1：病人（管理员） 2:医生 3：家庭组员
	private String nickName;
	private String listName;

	/**
	 * Public, and also reachable through isFlag and setFlag; copyFrom does not copy it, so a
	 * getData copy starts as false.
	 */
	public boolean flag; // 选择按钮的状态

	// 异常指标的
	private int isDChoose = 0;

	/**
	 * Not copied by copyFrom, so getData copies start at 0; toString prints it.
	 */
	private int isExclusive; // 0表示不是专属病人，1表是专属病人

	/**
	 * Not copied by copyFrom; a getData copy starts with null.
	 */
	private String sortLetters;

	/**
	 * Backed by the time field declared below; copyFrom leaves it untouched, so copies have a null
	 * time.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	private String time; // 首页血糖时间,

	private Integer sugarLowNum;
	private Integer sugarNormalNum;
	private Integer sugarHighNum;
	private Float sugarProtein;
	// 异常预警参数
	private Integer abnormalNum;
	private Integer totalNum;
	private Float lastAbnormalValue;
	private Integer timeType;
	private Float value;
	private Integer valueType;

	private Integer uplowsetSwitch;
	/**
	 * Starts as TYPE_VALUE and is not copied by copyFrom, so every getData copy has TYPE_VALUE
	 * whatever this bean holds.
	 */
	private RecordLayoutType layoutType = RecordLayoutType.TYPE_VALUE;
	private String neteaseId; // 网易云id
	// 网易云聊天key
	private String neteaseToken;

	public Integer getSugarLowNum() {
		return sugarLowNum;
	}

	public void setSugarLowNum(Integer sugarLowNum) {
		this.sugarLowNum = sugarLowNum;
	}

	public Integer getSugarNormalNum() {
		return sugarNormalNum;
	}

	public void setSugarNormalNum(Integer sugarNormalNum) {
		this.sugarNormalNum = sugarNormalNum;
	}

	public Integer getSugarHighNum() {
		return sugarHighNum;
	}

	public void setSugarHighNum(Integer sugarHighNum) {
		this.sugarHighNum = sugarHighNum;
	}

	public Float getSugarProtein() {
		return sugarProtein;
	}

	public void setSugarProtein(Float sugarProtein) {
		this.sugarProtein = sugarProtein;
	}

	public Integer getAbnormalNum() {
		return abnormalNum;
	}

	public void setAbnormalNum(Integer abnormalNum) {
		this.abnormalNum = abnormalNum;
	}

	public Integer getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}

	public Float getLastAbnormalValue() {
		return lastAbnormalValue;
	}

	public void setLastAbnormalValue(Float lastAbnormalValue) {
		this.lastAbnormalValue = lastAbnormalValue;
	}

	public Integer getTimeType() {
		return timeType;
	}

	public void setTimeType(Integer timeType) {
		this.timeType = timeType;
	}

	public Float getValue() {
		return value;
	}

	public void setValue(Float value) {
		this.value = value;
	}

	public Integer getValueType() {
		return valueType;
	}

	public void setValueType(Integer valueType) {
		this.valueType = valueType;
	}

	/**
	 * Overload for boxed values. A null Integer resolves here, because the int overload cannot
	 * take null, and is stored as null, which getUplowsetSwitch reads as 0.
	 */
	public void setUplowsetSwitch(Integer uplowsetSwitch) {
		this.uplowsetSwitch = uplowsetSwitch;
	}

	/**
	 * Never throws: an unset uplowsetSwitch, including one copied through copyFrom from a bean
	 * where it was unset, reads as 0.
	 */
	public int getUplowsetSwitch() {
		return (uplowsetSwitch == null) ? 0 : uplowsetSwitch;
	}

	/**
	 * An int argument binds to this overload rather than the Integer one; both write the same
	 * field.
	 */
	public void setUplowsetSwitch(int uplowsetSwitch) {
		this.uplowsetSwitch = uplowsetSwitch;
	}

	public Integer getRelationType() {
		return relationType;
	}

	public void setRelationType(Integer relationType) {
		this.relationType = relationType;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public RecordLayoutType getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(RecordLayoutType layoutType) {
		this.layoutType = layoutType;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public PatientBean() {
		super();

	}

	/**
	 * Leaves protein, location, relationType, nickName, the sugar and alert fields, and
	 * uplowsetSwitch at their defaults. neteaseToken comes before neteaseId in the parameter list
	 * and both are Strings, so swapped arguments still compile.
	 */
	public PatientBean(Integer id, String mobile, String name, String image,
			Integer age, Integer sex, String idcard, Integer height,
			Float weight, String birthday, String confirmed, String type,
			String modeonset, String symptoms, String medicalinsurance,
			String diagnostic, Integer relation, String listName,
			String neteaseToken, String neteaseId) {
		super();
		this.id = id;
		this.mobile = mobile;
		this.name = name;
		this.image = image;
		this.age = age;
		this.sex = sex;
		this.idcard = idcard;
		this.height = height;
		this.weight = weight;
		this.birthday = birthday;
		this.confirmed = confirmed;
		this.type = type;
		this.modeonset = modeonset;
		this.symptoms = symptoms;
		this.medicalinsurance = medicalinsurance;
		this.diagnostic = diagnostic;
		this.relation = relation;
		this.listName = listName;
		this.neteaseId = neteaseId;
		this.neteaseToken = neteaseToken;
	}

	/**
	 * Copies every field except flag, isDChoose, isExclusive, sortLetters, time and layoutType,
	 * which keep this bean's current values. References are assigned, not cloned. A null ob throws
	 * NullPointerException at the first field read.
	 */
	public void copyFrom(PatientBean ob) {
		this.id = ob.id;
		this.mobile = ob.mobile;
		this.name = ob.name;
		this.image = ob.image;
		this.age = ob.age;
		this.sex = ob.sex;
		this.idcard = ob.idcard;
		this.height = ob.height;
		this.weight = ob.weight;
		this.birthday = ob.birthday;
		this.confirmed = ob.confirmed;
		this.type = ob.type;
		this.modeonset = ob.modeonset;
		this.symptoms = ob.symptoms;
		this.medicalinsurance = ob.medicalinsurance;
		this.diagnostic = ob.diagnostic;
		this.relation = ob.relation;
		this.protein = ob.protein;
		this.location = ob.location;
		this.relationType = ob.relationType;
		this.nickName = ob.nickName;
		this.listName = ob.listName;
		this.uplowsetSwitch = ob.uplowsetSwitch;
		this.timeType = ob.timeType;
		this.value = ob.value;
		this.valueType = ob.valueType;
		this.abnormalNum = ob.abnormalNum;
		this.totalNum = ob.totalNum;
		this.lastAbnormalValue = ob.lastAbnormalValue;

		this.sugarHighNum = ob.sugarHighNum;
		this.sugarLowNum = ob.sugarLowNum;
		this.sugarNormalNum = ob.sugarNormalNum;
		this.sugarProtein = ob.sugarProtein;
		this.neteaseId = ob.neteaseId;
		this.neteaseToken = ob.neteaseToken;
	}

	public void setData(PatientBean data) {
		copyFrom(data);
	}

	/**
	 * Returns a new bean filled by copyFrom, so setting fields on the result leaves this bean as
	 * it was. Fields that copyFrom skips come back at their declared defaults.
	 */
	public PatientBean getData() {
		PatientBean ob = new PatientBean();
		ob.copyFrom(this);
		return ob;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setConfirmed(String confirmed) {
		this.confirmed = confirmed;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setModeonset(String modeonset) {
		this.modeonset = modeonset;
	}

	public void setSymptoms(String symptoms) {
		this.symptoms = symptoms;
	}

	public void setMedicalinsurance(String medicalinsurance) {
		this.medicalinsurance = medicalinsurance;
	}

	public void setDiagnostic(String diagnostic) {
		this.diagnostic = diagnostic;
	}

	public void setRelation(Integer relation) {
		this.relation = relation;
	}

	/**
	 * Maps a null id to 0, so an unset id and an id of 0 look the same to callers.
	 */
	public Integer getId() {
		return (id == null) ? 0 : id;
	}

	@Override
	public String getMobile() {
		return mobile;
	}

	/**
	 * Falls back from name to nickName to the fixed text 匿名; each step is taken only when the
	 * value before it is blank by StringUtil.isBlank.
	 */
	public String getPatientName() {
		if (StringUtil.isBlank(name)) {
			if (StringUtil.isBlank(nickName)) {
				return "匿名";
			} else {
				return nickName;
			}
		}
		return name;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Uses the stored age only within 1 to 99 and otherwise derives it from birthday. For example,
	 * age 35 returns 35, while age null, 0 or 120 is handed to PublicUtil.getUserAge(birthday).
	 */
	public Integer getAge() {
		// A null age is written back as 0, so after any call the field is no longer null.
		if (age == null) {
			age = 0;
		}
		if (age > 0 && age <= 99) {
			return age;
		}
		return PublicUtil.getUserAge(birthday);
	}

	public Integer getSex() {
		// Null becomes 0; getGenderEnum relies on this so that its addition never unboxes a null.
		return (sex == null) ? 0 : sex;
	}

	public String getIdcard() {
		return idcard;
	}

	public Integer getHeight() {
		return height;
	}

	public Float getWeight() {
		return weight;
	}

	public String getConfirmed() {
		return confirmed;
	}

	public String getType() {
		return type;
	}

	public String getModeonset() {
		return modeonset;
	}

	public String getSymptoms() {
		return symptoms;
	}

	public String getMedicalinsurance() {
		return medicalinsurance;
	}

	public String getDiagnostic() {
		return diagnostic;
	}

	public Integer getRelation() {
		return relation;
	}

	public float getProtein() {
		return protein;
	}

	public void setProtein(float protein) {
		this.protein = protein;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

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

	/**
	 * 用户名称.
	 *
	 * @return Name
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * 获取账号ID(云信账号)
	 *
	 * @return account
	 */
	@Override
	public String getAccount() {
		// The IM account is neteaseId, the same value getNeteaseId returns; it stays null until
		// set.
		return this.neteaseId;
	}

	/**
	 * 扩展字段.
	 *
	 * @return extension
	 */
	@Override
	public String getExtension() {
		// Returns the constant "p" for every instance, independent of any field.
		return "p";
	}

	/**
	 * 用户头像路径.
	 *
	 * @return avatar
	 */
	@Override
	public String getAvatar() {
		return this.image;
	}

	/**
	 * 用户签名.
	 *
	 * @return signature
	 */
	@Override
	public String getSignature() {
		// Always null; no signature is stored in this bean.
		return null;
	}

	/**
	 * 用户性别.
	 *
	 * @return gender来源于GenderEnum
	 */
	@Override
	public GenderEnum getGenderEnum() {
		// Shifts the sex code up by one before the lookup: sex null or 0 gives genderOfValue(1),
		// and sex 1 gives genderOfValue(2).
		return GenderEnum.genderOfValue(getSex() + 1);
	}

	/**
	 * 用户email.
	 *
	 * @return email
	 */
	@Override
	public String getEmail() {
		// Always null; no email is stored in this bean.
		return null;
	}

	/**
	 * 用户生日.
	 *
	 * @return birth
	 */
	@Override
	public String getBirthday() {
		// Returns the raw birthday string, the same one getAge passes to PublicUtil.getUserAge.
		return birthday;
	}

	public int getIsExclusive() {
		return isExclusive;
	}

	public void setIsExclusive(int isExclusive) {
		this.isExclusive = isExclusive;
	}

	public int getIsDChoose() {
		return isDChoose;
	}

	public void setIsDChoose(int isDChoose) {
		this.isDChoose = isDChoose;
	}

	@Override
	public String toString() {
		// The output masks neteaseToken and mobile.
		return "PatientBean [id=" + id + ", mobile=" + (mobile == null ? null : "***") + ", name="
				+ name + ", image=" + image + ", type=" + type + ", relation="
				+ relation + ", nickName=" + nickName + ", listName="
				+ listName + ", isExclusive=" + isExclusive + ", neteaseToken="
				+ (neteaseToken == null ? null : "***") + ", neteaseId=" + neteaseId + "]";
	}

}
