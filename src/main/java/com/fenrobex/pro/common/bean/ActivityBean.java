/*
 * Parsed form of a command sent by a web page: data picks the action, and the other fields carry
 * its arguments, which are read through getters only. Fields missing from the JSON stay 0 or null,
 * so a handler sees 0 for any id that was not sent.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Action sent by a web page through a "cmd:" URL as JSON, e.g. {"data":"goto_buy","productId":3,"num":1}.
 * data names the action (goto_addtocart, goto_buy, goto_cart, goto_pay, goto_chat, goto_sugarlist, goto_history, ...);
 * the other fields are its arguments.
 */
public class ActivityBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String data; // action name
    private int type;
    private int productId;
    private int orderId;
    private int num; // product count
    private int patientId;
    private String url;
    private String title;
    /**
     * shareTitle, desc and imageUrl together describe content to share.
     */
    private String shareTitle;
    private String desc; // share description
    private String imageUrl; // share image

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public int getProductId() {
        return productId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getNum() {
        return num;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
