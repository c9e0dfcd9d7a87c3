package com.fenrobex.pro.module.shop.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

/**
 * 预约服务到家 (21417): the service product, unit price and number, when and where, who to
 * contact, and a remark.
 */
public class ServiceBean extends BaseRequest {

    private int productId;
    private float price;
    private int payMethod;
    private int count;
    // yyyy-MM-dd HH:mm:ss
    private String serviceTime;
    private String linkman;
    private String mobile;
    private String address;
    private String remark;

    public ServiceBean() {
    }

    public ServiceBean(int actId, int doctorId, int productId, float price, int payMethod, int count, String serviceTime,
                       String linkman, String mobile, String address, String remark) {
        setActId(actId);
        setDoctorId(doctorId);
        this.productId = productId;
        this.price = price;
        this.payMethod = payMethod;
        this.count = count;
        this.serviceTime = serviceTime;
        this.linkman = linkman;
        this.mobile = mobile;
        this.address = address;
        this.remark = remark;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
