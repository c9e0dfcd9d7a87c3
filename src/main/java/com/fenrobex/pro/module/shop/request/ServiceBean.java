/*
 * Carries a home-service booking request. The act and doctor ids live in BaseRequest, and the
 * booking details live in this class's own fields.
 */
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
        // actId and doctorId go through the inherited setters rather than into fields here.
        setActId(actId);
        setDoctorId(doctorId);
        this.productId = productId;
        // This is the unit price; the number of units is held separately in count.
        this.price = price;
        this.payMethod = payMethod;
        this.count = count;
        this.serviceTime = serviceTime;
        this.linkman = linkman;
        this.mobile = mobile;
        this.address = address;
        this.remark = remark;
    }
}
