/*
 * Read-only holder of one bank offered for withdrawals: its id, name, description, icon and
 * background image.
 */
package com.fenrobex.pro.module.home.bean;

import java.io.Serializable;

/**
 * A bank the server offers for withdrawals (list from BankListResponseBean).
 */
public class BankBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A boxed Integer, so the id may be null. Compare it with equals, not ==.
     */
    private Integer id;
    private String name; // 银行名称
    private String desc; // 描述
    private String icon; // 图标
    private String img; // 背景图

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getImg() {
        return img;
    }
}
