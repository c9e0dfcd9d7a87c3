/*
 * Carries the data a client receives at start-up: update flag and details, dictionary flag and
 * serial, the code-table lists (glucometers, illnesses, trouble items, districts, hospitals,
 * departments, levels), the logged-in patient or doctor, and two recommendation URLs. Instances
 * are plain containers. copyFrom, setData and getData move all fields between instances by
 * reference, so copies share the same lists and nested beans.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;
import com.fenrobex.pro.module.login.bean.ClientUpdateBean;

import java.util.List;

public class ServerInitBean implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private Integer updateTag; // 客户端更新标记 0,无新版本; 1有新版本,不提示升级; 2有新版本,提示升级
	private ClientUpdateBean update; // 客户端更新信息 升级,强制升级,版本号,升级内容,客户端下载地址
	private Integer dictag; // 标记 0,字典未更新; 1,字典已更新
	private Integer dicsn; // 更新客户端的字典表
	private List<GlucometerBean> glucometers; // 血糖仪品牌码表
	private List<IllnessBean> illnesss; // 病症码表
	private List<TroubleitemBean> troubleitems; // 困扰事项码表
	private List<DistrictBean> districts; // 省市区编码表
	private List<HospitalBean> hospitals; // 医院列表
	private List<DepartmentBean> departments; // 科室列表
	private List<LevelBean> levels; // 等级列表
	private PatientBean patient; // 患者用户登陆后的最新patient信息
	private DoctorBean doctor; // 如果是医生用户登陆，则返回认证信息给APP
	private String recommendDoctorUrl; // 推荐医生的地址
	private String recommendPatientUrl; // 推荐患者地址

	public String getRecommendDoctorUrl() {
		return recommendDoctorUrl;
	}

	public void setRecommendDoctorUrl(String recommendDoctorUrl) {
		this.recommendDoctorUrl = recommendDoctorUrl;
	}

	public String getRecommendPatientUrl() {
		return recommendPatientUrl;
	}

	public void setRecommendPatientUrl(String recommendPatientUrl) {
		this.recommendPatientUrl = recommendPatientUrl;
	}

	public ServerInitBean() {
	}

	/**
	 * Sets the thirteen fields it takes; recommendDoctorUrl and recommendPatientUrl stay null
	 * until their setters run.
	 */
	public ServerInitBean(Integer updateTag, ClientUpdateBean update,
			Integer dictag, Integer dicsn,
			List<GlucometerBean> glucometers, List<IllnessBean> illnesss,
			List<TroubleitemBean> troubleitems, List<DistrictBean> districts,
			List<HospitalBean> hospitals, List<DepartmentBean> departments,
			List<LevelBean> levels, PatientBean patient, DoctorBean doctor) {
		this.updateTag = updateTag;
		this.update = update;
		this.dictag = dictag;
		this.dicsn = dicsn;
		this.glucometers = glucometers;
		this.illnesss = illnesss;
		this.troubleitems = troubleitems;
		this.districts = districts;
		this.hospitals = hospitals;
		this.departments = departments;
		this.levels = levels;
		this.patient = patient;
		this.doctor = doctor;
	}

	/**
	 * Copies all fifteen fields, including the two recommendation URLs that the constructor leaves
	 * out. The list fields are assigned by reference, so adding to or removing from a list through
	 * either object shows in both.
	 */
	public void copyFrom(ServerInitBean bean) {
		this.updateTag = bean.updateTag;
		this.update = bean.update;
		this.dictag = bean.dictag;
		this.dicsn = bean.dicsn;
		this.glucometers = bean.glucometers;
		this.illnesss = bean.illnesss;
		this.troubleitems = bean.troubleitems;
		this.districts = bean.districts;
		this.hospitals = bean.hospitals;
		this.departments = bean.departments;
		this.levels = bean.levels;
		this.patient = bean.patient;
		this.doctor = bean.doctor;
		this.recommendDoctorUrl = bean.recommendDoctorUrl;
		this.recommendPatientUrl = bean.recommendPatientUrl;
	}

	/**
	 * Overwrites every field of this object, including the URLs, with bean's values; bean must not
	 * be null.
	 */
	public void setData(ServerInitBean bean) {
		copyFrom(bean);
	}

	/**
	 * Returns a new outer object filled by copyFrom. Its lists, update, patient and doctor are the
	 * same objects as here, so replace them through the setters rather than changing them in place
	 * if the original must stay as it was.
	 */
	public ServerInitBean getData() {
		ServerInitBean bean = new ServerInitBean();
		bean.copyFrom(this);
		return bean;
	}

	public void setUpdateTag(Integer updateTag) {
		this.updateTag = updateTag;
	}

	public void setUpdate(ClientUpdateBean update) {
		this.update = update;
	}

	public void setDictag(Integer dictag) {
		this.dictag = dictag;
	}

	public void setDicsn(Integer dicsn) {
		this.dicsn = dicsn;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
	 * are seen here.
	 */
	public void setGlucometers(List<GlucometerBean> glucometers) {
		this.glucometers = glucometers;
	}

	public void setIllnesss(List<IllnessBean> illnesss) {
		this.illnesss = illnesss;
	}

	public void setTroubleitems(List<TroubleitemBean> troubleitems) {
		this.troubleitems = troubleitems;
	}

	public void setDistricts(List<DistrictBean> districts) {
		this.districts = districts;
	}

	public void setHospitals(List<HospitalBean> hospitals) {
		this.hospitals = hospitals;
	}

	public void setDepartments(List<DepartmentBean> departments) {
		this.departments = departments;
	}

	public void setLevels(List<LevelBean> levels) {
		this.levels = levels;
	}

	public void setPatient(PatientBean patient) {
		this.patient = patient;
	}

	public void setDoctor(DoctorBean doctor) {
		this.doctor = doctor;
	}

	public Integer getUpdateTag() {
		return updateTag;
	}

	public ClientUpdateBean getUpdate() {
		return update;
	}

	public Integer getDictag() {
		return dictag;
	}

	public Integer getDicsn() {
		return dicsn;
	}

	public List<GlucometerBean> getGlucometers() {
		return glucometers;
	}

	public List<IllnessBean> getIllnesss() {
		return illnesss;
	}

	public List<TroubleitemBean> getTroubleitems() {
		return troubleitems;
	}

	public List<DistrictBean> getDistricts() {
		return districts;
	}

	public List<HospitalBean> getHospitals() {
		return hospitals;
	}

	public List<DepartmentBean> getDepartments() {
		return departments;
	}

	public List<LevelBean> getLevels() {
		return levels;
	}

	public PatientBean getPatient() {
		return patient;
	}

	public DoctorBean getDoctor() {
		return doctor;
	}
}
