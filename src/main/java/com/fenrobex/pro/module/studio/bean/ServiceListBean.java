/*
 * Serializable order record for one service package purchase. It carries the price, the service
 * window times, appointment and phone usage counters, the patient and extension beans, and a
 * nested list of appointment beans. Besides plain accessors, getTypeName and getStatusName turn
 * the numeric serviceType and serviceStatus codes into display labels. Each of them falls back to
 * a default label for codes outside the known ones.
 */
package com.fenrobex.pro.module.studio.bean;

import com.fenrobex.pro.common.bean.OrderExtBean;
import com.fenrobex.pro.common.bean.PatientBean;

import java.io.Serializable;
import java.util.List;

public class ServiceListBean implements Serializable{

	/**
	 * Both list fragments read this through getId() and pass it on as the "orderId" extra when
	 * opening the detail screen.
	 */
	private int id;//订单id
	private int appointmentId;//预约单id
	private int price;//价格
	private String createTime;//创建日期

	private int serviceId;//服务包id
	private int serviceType;//服务包类型 1图文 2电话咨询 3预约服务 4控糖服务
	private int serviceDuring;//服务编辑时长/次数
	private String serviceStartTime;//服务开始时间
	private String serviceEndTime;//服务结束时间
	private int appointmentTotal;//预约服务总次数
	private int mobileTotal;//电话服务总次数
	/**
	 * Each used count pairs with the total above it: appointmentSum with appointmentTotal, and
	 * mobileSum with mobileTotal. Nothing in this class checks that the used count stays at or
	 * below the total.
	 */
	private int appointmentSum;//预约服务 订单中使用过的次数
	private int mobileSum;//电话服务 订单中使用过的次数
	private int serviceStatus;//体验服务包状态
	// 1 待支付 2已取消 3待完善 4待完成 5 待评价 6 退款中  7 已退款 8 已完成


	private int doctorId;
	private int patientId;
	private int payStatus;
	/**
	 * payStatus and orderStatus are stored apart from serviceStatus; getStatusName reads only
	 * serviceStatus.
	 */
	private int orderStatus;

	private PatientBean patient;
	/**
	 * Held as an int flag; this class gives its values no meaning.
	 */
	private int hasChat;
	private OrderExtBean orderExt;

	private List<DoctorServicePatientAppointmentBean> serviceList;
	private String appointmentLimitTime;

	public int getHasChat() {
		return hasChat;
	}

	public void setHasChat(int hasChat) {
		this.hasChat = hasChat;
	}

	public List<DoctorServicePatientAppointmentBean> getServiceList() {
		return serviceList;
	}




	public void setServiceList(
			List<DoctorServicePatientAppointmentBean> serviceList) {
		this.serviceList = serviceList;
	}




	public int getAppointmentId() {
		return appointmentId;
	}

	public void setAppointmentId(int appointmentId) {
		this.appointmentId = appointmentId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}


	public int getServiceDuring() {
		return serviceDuring;
	}

	public void setServiceDuring(int serviceDuring) {
		this.serviceDuring = serviceDuring;
	}

	public String getServiceStartTime() {
		return serviceStartTime;
	}

	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}

	public String getServiceEndTime() {
		return serviceEndTime;
	}

	public void setServiceEndTime(String serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}

	public int getMobileTotal() {
		return mobileTotal;
	}

	public void setMobileTotal(int mobileTotal) {
		this.mobileTotal = mobileTotal;
	}

	public int getAppointmentTotal() {
		return appointmentTotal;
	}

	public void setAppointmentTotal(int appointmentTotal) {
		this.appointmentTotal = appointmentTotal;
	}

	public int getMobileSum() {
		return mobileSum;
	}

	public void setMobileSum(int mobileSum) {
		this.mobileSum = mobileSum;
	}

	public int getAppointmentSum() {
		return appointmentSum;
	}


	public void setAppointmentSum(int appointmentSum) {
		this.appointmentSum = appointmentSum;
	}


	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public int getPatientId() {
		return patientId;
	}

	public void setPatientId(int patientId) {
		this.patientId = patientId;
	}

	public PatientBean getPatient() {
		return patient;
	}

	public void setPatient(PatientBean patient) {
		this.patient = patient;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(int serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	public OrderExtBean getOrderExt() {
		return orderExt;
	}

	public void setOrderExt(OrderExtBean orderExt) {
		this.orderExt = orderExt;
	}



	public String getAppointmentLimitTime() {
		return appointmentLimitTime;
	}

	public void setAppointmentLimitTime(String appointmentLimitTime) {
		this.appointmentLimitTime = appointmentLimitTime;
	}



	/*
	 * 服务包类型的显示名字：
		图文
		电话咨询
		预约服务
		控糖服务
	 */


	public String getTypeName(){
		// Codes 2, 3 and 4 have their own labels. Every other value, including 1 and the default 0
		// of an unset field, returns the 图文咨询 label.
		if(serviceType==2){
			return "电话咨询";
		}
		else if(serviceType==3){
			return "预约服务";
		}
		else if(serviceType==4){
			return "控糖服务";
		}else {
			return "图文咨询";
		}

	}



	public String getStatusName(){

		// Codes 1 to 8 follow the list on the serviceStatus field. Any other code, such as 0 when
		// the field was never set, yields 已确定, a label outside that list.
		if(serviceStatus==1){
			return "待支付";
		}else if(serviceStatus==2){
			return "已取消";
		}else if(serviceStatus==3){
			return "待完善";
		}else if(serviceStatus==4){
			return "待完成";
		}else if(serviceStatus==5){
			return "待评价";
		}else if(serviceStatus==6){
			return "退款中";
		}else if(serviceStatus==7){
			return "已退款";
		}else if(serviceStatus==8){
			return "已完成";
		}else {return "已确定";}

	}





}
