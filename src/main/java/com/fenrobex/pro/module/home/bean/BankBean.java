package com.fenrobex.pro.module.home.bean;

import java.io.Serializable;

/**
 * A bank the server offers for withdrawals (list from BankListResponseBean).
 */
public class BankBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name; // 银行名称
    private String desc; // 描述
    private String icon; // 图标
    private String img; // 背景图

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
