/*
 * Holds a doctor's booking-service settings as a plain serializable bean, with every value stored
 * as a string.
 */
package com.fenrobex.pro.module.studio.bean;

import java.io.Serializable;

/**
 * 预约服务设置: price, number of bookings, the service text and the bookable half-days
 * (bookingDate, comma-separated "day-AM"/"day-PM" entries).
 */
public class DoctorServiceAppointmentBean implements Serializable {

    private String bookingPrice;
    /**
     * A string like the price, so parse it before comparing or counting.
     */
    private String bookingNumber;
    private String serviceContent;
    /**
     * One string holds every slot. A day with both halves open appears as two comma-separated
     * entries, one ending in -AM and one in -PM, so split on commas to read them.
     */
    private String bookingDate;

    public DoctorServiceAppointmentBean() {
    }

    public String getBookingPrice() {
        return bookingPrice;
    }

    public void setBookingPrice(String bookingPrice) {
        this.bookingPrice = bookingPrice;
    }

    public String getBookingNumber() {
        return bookingNumber;
    }

    public void setBookingNumber(String bookingNumber) {
        this.bookingNumber = bookingNumber;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }
}
