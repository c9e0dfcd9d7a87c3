/*
 * Request body that carries an order id, an appointment id and a service status, along with an
 * action id.
 */
package com.fenrobex.pro.module.studio.request;

import com.fenrobex.pro.base.wapi.BaseRequest;

public class OrdertailChangeStatusBean extends BaseRequest {

    private int appointmentId;
    private int orderId;
    private int serviceStatus;

    /**
     * The parameter order is action id, order id, appointment id, then status; the three ids are
     * all int, so a swap compiles without error.
     */
    public OrdertailChangeStatusBean(int action_id, int orderId, int appointmentId, int status) {
        setActId(action_id);
        setOrderId(orderId);
        setServiceStatus(status);
        setAppointmentId(appointmentId);

    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }


    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }
}
