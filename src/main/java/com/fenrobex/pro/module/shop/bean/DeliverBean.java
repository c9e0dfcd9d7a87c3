/*
 * Holds one delivery address as a serializable value object with plain getters and setters and no
 * logic. The region is stored twice: as numeric ids for province, city and area, and as their
 * display names. address holds the full text the address list shows.
 */
package com.fenrobex.pro.module.shop.bean;

import java.io.Serializable;

/**
 * 收货地址: contact, the region picked (ids and names), the street and the full address text;
 * status 1 marks the default address.
 */
public class DeliverBean implements Serializable {

    private int id;
    private String name;
    private String mobile;
    /**
     * The numeric region ids pair with the name fields. The setters do not keep the two in step,
     * so callers must set both.
     */
    private int province;
    private String provinceName;
    private int city;
    private String cityName;
    private int area;
    private String areaName;
    private String street;
    private String address;
    // 邮编
    private String code;
    /**
     * The address list's default check box falls back to this value when no row has been marked
     * with setSelected; setCancelSelected writes 0 here.
     */
    private int status;

    public DeliverBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
