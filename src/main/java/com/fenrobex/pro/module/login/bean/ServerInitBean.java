/*
 * Holds the server's initialization payload in one serializable object. It carries an update flag
 * with a ClientUpdateBean, dictionary tag and serial values, reference lists (glucometers,
 * illnesses, medicals, trouble items, districts, hospitals, departments, levels), the current
 * patient and doctor, recommendation and shop URLs, banners, mobile area, a diet room id, chat
 * room ids and a CodeDataBean. Data comes in through the constructor, setters or copyFrom and goes
 * out through getters and getData. Every copy is shallow, so lists, the array and nested beans are
 * shared between instances, not duplicated.
 */
package com.fenrobex.pro.module.login.bean;

import com.fenrobex.pro.common.bean.DepartmentBean;
import com.fenrobex.pro.common.bean.DistrictBean;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.GlucometerBean;
import com.fenrobex.pro.common.bean.HospitalBean;
import com.fenrobex.pro.common.bean.IllnessBean;
import com.fenrobex.pro.common.bean.LevelBean;
import com.fenrobex.pro.common.bean.MedicalBean;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.bean.TroubleitemBean;
import com.fenrobex.pro.module.device.bean.MioGlucoseMeterBean;

import java.io.Serializable;
import java.util.List;

public class ServerInitBean implements Serializable {

    private static final long serialVersionUID = -8619890846883061759L;
    private Integer updateTag;
    private String zfbBackUrl;
    private ClientUpdateBean update;
    private Integer dictag;
    private Integer dicsn;
    private List<GlucometerBean> glucometers;
    private List<IllnessBean> illnesss;
    private List<MedicalBean> medicals;
    private List<TroubleitemBean> troubleitems;
    private List<DistrictBean> districts;
    private List<HospitalBean> hospitals;
    private List<DepartmentBean> departments;
    private List<LevelBean> levels;
    private PatientBean patient;
    private DoctorBean doctor;
    private String recommendDoctorUrl;
    private String recommendPatientUrl;
    private List<BannerBean> banners; //banner
    private Integer mobileArea;//0国内、1国际
    private String shopIndexUrl;
    /**
     * A primitive field, so an absent value is 0, while the boxed Integer fields start as null.
     */
    private int dietRoomId;
    /**
     * copyFrom shares this array reference and getChatRoomIds returns it as is, so writing into
     * the returned array changes every instance that holds it.
     */
    private String[] chatRoomIds; //系统聊天室号
    private CodeDataBean codeData;

    public ServerInitBean() {
    }

    /**
     * The parameter order differs from the field order, with update passed before zfbBackUrl.
     * mobileArea, shopIndexUrl, dietRoomId, chatRoomIds and codeData are not set here and keep
     * null or 0 until their setters or copyFrom run.
     */
    public ServerInitBean(Integer updateTag, ClientUpdateBean update,
                          String zfbBackUrl, Integer dictag, Integer dicsn,
                          List<GlucometerBean> glucometers, List<MioGlucoseMeterBean> mioGlucoseMeterBeans, List<IllnessBean> illnesss,
                          List<MedicalBean> medicals, List<TroubleitemBean> troubleitems,
                          List<DistrictBean> districts, List<HospitalBean> hospitals,
                          List<DepartmentBean> departments, List<LevelBean> levels,
                          PatientBean patient, DoctorBean doctor,
                          String recommendDoctorUrl, String recommendPatientUrl,
                          List<BannerBean> banners) {
        this.updateTag = updateTag;
        this.update = update;
        this.zfbBackUrl = zfbBackUrl;
        this.dictag = dictag;
        this.dicsn = dicsn;
        this.glucometers = glucometers;
        this.illnesss = illnesss;
        this.medicals = medicals;
        this.troubleitems = troubleitems;
        this.districts = districts;
        this.hospitals = hospitals;
        this.departments = departments;
        this.levels = levels;
        this.patient = patient;
        this.doctor = doctor;
        this.recommendDoctorUrl = recommendDoctorUrl;
        this.recommendPatientUrl = recommendPatientUrl;
        this.banners = banners;
    }

    /**
     * Copies all 23 instance fields by reference, so afterwards both objects point at the same
     * lists, array and nested beans; other must not be null. A field added to the class must also
     * be added here, or getData and setData will drop it.
     */
    public void copyFrom(ServerInitBean other) {
        this.updateTag = other.updateTag;
        this.update = other.update;
        this.zfbBackUrl = other.zfbBackUrl;
        this.dictag = other.dictag;
        this.dicsn = other.dicsn;
        this.glucometers = other.glucometers;
        this.illnesss = other.illnesss;
        this.medicals = other.medicals;
        this.troubleitems = other.troubleitems;
        this.districts = other.districts;
        this.hospitals = other.hospitals;
        this.departments = other.departments;
        this.levels = other.levels;
        this.patient = other.patient;
        this.doctor = other.doctor;
        this.recommendDoctorUrl = other.recommendDoctorUrl;
        this.recommendPatientUrl = other.recommendPatientUrl;
        this.banners = other.banners;
        this.mobileArea = other.mobileArea;
        this.shopIndexUrl = other.shopIndexUrl;
        this.dietRoomId = other.dietRoomId;
        this.chatRoomIds = other.chatRoomIds;
        this.codeData=other.codeData;
    }

    /**
     * Replaces this object's contents in place, so every existing holder of this reference sees
     * the new values.
     */
    public void setData(ServerInitBean other) {
        copyFrom(other);
    }

    /**
     * Returns a new outer object that shares every list, the array and each nested bean with this
     * one; a caller that edits a returned list changes this instance too.
     */
    public ServerInitBean getData() {
        ServerInitBean data = new ServerInitBean();
        data.copyFrom(this);
        return data;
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

    public void setGlucometers(List<GlucometerBean> glucometers) {
        this.glucometers = glucometers;
    }

    public void setIllnesss(List<IllnessBean> illnesss) {
        this.illnesss = illnesss;
    }

    public void setMedicals(List<MedicalBean> medicals) {
        this.medicals = medicals;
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

    /**
     * List getters return the stored references, which stay null unless set; nothing here
     * substitutes an empty list.
     */
    public List<GlucometerBean> getGlucometers() {
        return glucometers;
    }

    public List<IllnessBean> getIllnesss() {
        return illnesss;
    }

    public List<MedicalBean> getMedicals() {
        return medicals;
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

    public String getZfbBackUrl() {
        return zfbBackUrl;
    }

    public void setZfbBackUrl(String zfbBackUrl) {
        this.zfbBackUrl = zfbBackUrl;
    }

    public Integer getMobileArea() {
        return mobileArea;
    }

    public void setMobileArea(Integer mobileArea) {
        this.mobileArea = mobileArea;
    }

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

    public List<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    public String getShopIndexUrl() {
        return shopIndexUrl;
    }

    public void setShopIndexUrl(String shopIndexUrl) {
        this.shopIndexUrl = shopIndexUrl;
    }

    public int getDietRoomId() {
        return dietRoomId;
    }

    public void setDietRoomId(int dietRoomId) {
        this.dietRoomId = dietRoomId;
    }

    public String[] getChatRoomIds() {
        return chatRoomIds;
    }

    public void setChatRoomIds(String[] chatRoomIds) {
        this.chatRoomIds = chatRoomIds;
    }

    /**
     * Only this setter or copyFrom sets codeData; the constructor leaves it null.
     */
    public CodeDataBean getCodeData() {
        return codeData;
    }

    public void setCodeData(CodeDataBean codeData) {
        this.codeData = codeData;
    }
}
