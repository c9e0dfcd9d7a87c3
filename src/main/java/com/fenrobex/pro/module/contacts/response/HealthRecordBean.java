/*
 * Response holding one patient's health-record summary: a PatientBean plus counts, a protein
 * float, two strings and several totals. Instances are filled either by the no-arg constructor
 * followed by setters, or by one of two all-field constructors. Those two differ only in taking
 * patient and in the order of medical and totalTrouble. Every getter returns the stored value
 * unchanged, and toString lists all fields except those of BaseRespone.
 */
package com.fenrobex.pro.module.contacts.response;

import com.fenrobex.pro.base.wapi.BaseRespone;
import com.fenrobex.pro.common.bean.PatientBean;

/**
 * 医生对该患者健康档案记录
 */
@SuppressWarnings("serial")
public class HealthRecordBean extends BaseRespone {
	/**
	 * Left null by the no-arg constructor and by the first all-field constructor. Only the second
	 * constructor or setPatient fills it.
	 */
	private PatientBean patient;
	/** 上周运动总速 */
	private int lastWeekSportSpeedNum;
	/** 本周运动总速 */
	private int sportSpeedNum;
	/** 血压低数 */
	private int lowNum;
	/** 血压正常数 */
	private int normalNum;
	/** 血压高数 */
	private int highNum;
	/** 每日推荐最大蛋白质供给量 */
	private float proteinValue;
	/** 处方数 */
	private int prescriptionNum;
	/** 医嘱数 */
	private int medicalNum;
	/** 化验数 */
	private int assayNum;
	/**
	 * Set only from the constructor argument or setHighPressure, and no relation to lowVoltage is
	 * enforced.
	 */
	private int highPressure;
	/**
	 * Stored as given; the code never compares it with highPressure or checks its range.
	 */
	private int lowVoltage;
	/** 热量 */
	private int kcal;
	/** 体检 */
	private String medical;
	/** 适合患此病的的百分比 */
	private int totalTrouble;
	/**
	 * Stored as given, like totalHealth below. Neither is computed from the count fields in this
	 * class.
	 */
	private int totalBloodFat;
	/**
	 * Stays 0 when built through the no-arg constructor and never set.
	 */
	private int totalHealth;
	/** 患者个人健康档案信息一页式全览 */
	private String healthUrl;
	/** 适合患此症情的个数 */
	private int exclusive;

	/**
	 * Leaves every int at 0, proteinValue at 0.0f, and patient, medical and healthUrl at null
	 * until setters run.
	 */
	public HealthRecordBean() {
		super();
	}

	/**
	 * Takes medical after totalTrouble. Swapping those two int and String arguments is a compile
	 * error, but swapping two adjacent ints such as lowNum and normalNum compiles silently, so
	 * check positions when calling.
	 */
	public HealthRecordBean(int lastWeekSportSpeedNum, int sportSpeedNum, int lowNum, int normalNum,
			int highNum, float proteinValue, int prescriptionNum, int medicalNum, int assayNum,
			int highPressure, int lowVoltage, int kcal, int totalTrouble, String medical,
			int totalBloodFat, int totalHealth, String healthUrl, int exclusive) {
		super();
		this.lastWeekSportSpeedNum = lastWeekSportSpeedNum;
		this.sportSpeedNum = sportSpeedNum;
		this.lowNum = lowNum;
		this.normalNum = normalNum;
		this.highNum = highNum;
		this.proteinValue = proteinValue;
		this.prescriptionNum = prescriptionNum;
		this.medicalNum = medicalNum;
		this.assayNum = assayNum;
		this.highPressure = highPressure;
		this.lowVoltage = lowVoltage;
		this.kcal = kcal;
		this.totalTrouble = totalTrouble;
		this.medical = medical;
		this.totalBloodFat = totalBloodFat;
		this.totalHealth = totalHealth;
		this.healthUrl = healthUrl;
		this.exclusive = exclusive;
	}

	/**
	 * Here medical comes before totalTrouble, the reverse of the constructor above. All other
	 * arguments keep the same order after the leading patient.
	 */
	public HealthRecordBean(PatientBean patient, int lastWeekSportSpeedNum, int sportSpeedNum, int lowNum,
			int normalNum, int highNum, float proteinValue, int prescriptionNum, int medicalNum,
			int assayNum, int highPressure, int lowVoltage, int kcal, String medical,
			int totalTrouble, int totalBloodFat, int totalHealth, String healthUrl, int exclusive) {
		super();
		this.patient = patient;
		this.lastWeekSportSpeedNum = lastWeekSportSpeedNum;
		this.sportSpeedNum = sportSpeedNum;
		this.lowNum = lowNum;
		this.normalNum = normalNum;
		this.highNum = highNum;
		this.proteinValue = proteinValue;
		this.prescriptionNum = prescriptionNum;
		this.medicalNum = medicalNum;
		this.assayNum = assayNum;
		this.highPressure = highPressure;
		this.lowVoltage = lowVoltage;
		this.kcal = kcal;
		this.medical = medical;
		this.totalTrouble = totalTrouble;
		this.totalBloodFat = totalBloodFat;
		this.totalHealth = totalHealth;
		this.healthUrl = healthUrl;
		this.exclusive = exclusive;
	}

	public PatientBean getPatient() {
		return patient;
	}

	/**
	 * The only way to change patient after construction. It stores the reference, not a copy.
	 */
	public void setPatient(PatientBean patient) {
		this.patient = patient;
	}

	public int getLastWeekSportSpeedNum() {
		return lastWeekSportSpeedNum;
	}

	public void setLastWeekSportSpeedNum(int lastWeekSportSpeedNum) {
		this.lastWeekSportSpeedNum = lastWeekSportSpeedNum;
	}

	public int getSportSpeedNum() {
		return sportSpeedNum;
	}

	public void setSportSpeedNum(int sportSpeedNum) {
		this.sportSpeedNum = sportSpeedNum;
	}

	public int getLowNum() {
		return lowNum;
	}

	public void setLowNum(int lowNum) {
		this.lowNum = lowNum;
	}

	public int getNormalNum() {
		return normalNum;
	}

	public void setNormalNum(int normalNum) {
		this.normalNum = normalNum;
	}

	public int getHighNum() {
		return highNum;
	}

	public void setHighNum(int highNum) {
		this.highNum = highNum;
	}

	public float getProteinValue() {
		return proteinValue;
	}

	public void setProteinValue(float proteinValue) {
		this.proteinValue = proteinValue;
	}

	public int getPrescriptionNum() {
		return prescriptionNum;
	}

	public void setPrescriptionNum(int prescriptionNum) {
		this.prescriptionNum = prescriptionNum;
	}

	public int getMedicalNum() {
		return medicalNum;
	}

	public void setMedicalNum(int medicalNum) {
		this.medicalNum = medicalNum;
	}

	public int getAssayNum() {
		return assayNum;
	}

	public void setAssayNum(int assayNum) {
		this.assayNum = assayNum;
	}

	public int getHighPressure() {
		return highPressure;
	}

	public void setHighPressure(int highPressure) {
		this.highPressure = highPressure;
	}

	public int getLowVoltage() {
		return lowVoltage;
	}

	public void setLowVoltage(int lowVoltage) {
		this.lowVoltage = lowVoltage;
	}

	public int getKcal() {
		return kcal;
	}

	public void setKcal(int kcal) {
		this.kcal = kcal;
	}
	
	public String getMedical() {
		return medical;
	}

	public void setMedical(String medical) {
		this.medical = medical;
	}

	public int getTotalTrouble() {
		return totalTrouble;
	}

	public void setTotalTrouble(int totalTrouble) {
		this.totalTrouble = totalTrouble;
	}

	public int getTotalBloodFat() {
		return totalBloodFat;
	}

	public void setTotalBloodFat(int totalBloodFat) {
		this.totalBloodFat = totalBloodFat;
	}

	public int getTotalHealth() {
		return totalHealth;
	}

	public void setTotalHealth(int totalHealth) {
		this.totalHealth = totalHealth;
	}

	public String getHealthUrl() {
		return healthUrl;
	}

	/**
	 * Stores the string as given, and no URL format is checked.
	 */
	public void setHealthUrl(String healthUrl) {
		this.healthUrl = healthUrl;
	}

	public int getExclusive() {
		return exclusive;
	}

	/**
	 * Accepts any int, and no bounds are set here.
	 */
	public void setExclusive(int exclusive) {
		this.exclusive = exclusive;
	}

	@Override
	public String toString() {
		// Concatenates every field. The float prints in Java's default form, for example 62.5f as
		// 62.5, and a null patient, medical or healthUrl prints as null.
		return "HealthRecordBean [patient=" + patient + ", lastWeekSportSpeedNum="
				+ lastWeekSportSpeedNum + ", sportSpeedNum=" + sportSpeedNum + ", lowNum=" + lowNum
				+ ", normalNum=" + normalNum + ", highNum=" + highNum + ", proteinValue="
				+ proteinValue + ", prescriptionNum=" + prescriptionNum + ", medicalNum="
				+ medicalNum + ", assayNum=" + assayNum + ", highPressure=" + highPressure
				+ ", lowVoltage=" + lowVoltage + ", kcal=" + kcal + ", medical=" + medical
				+ ", totalTrouble=" + totalTrouble + ", totalBloodFat=" + totalBloodFat
				+ ", totalHealth=" + totalHealth + ", healthUrl=" + healthUrl + ", exclusive="
				+ exclusive + "]";
	}
}
