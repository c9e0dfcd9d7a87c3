/*
 * Holds one product for the shop, cart and order screens as a serializable value object. Every
 * numeric field is boxed, so any of them can be null when a value is absent.
 */
package com.fenrobex.pro.module.shop.bean;

import java.io.Serializable;

/**
 * 商品: as listed in the shop, put in the cart (count) and ordered. price is the list price,
 * discount the price actually charged; usePoints is how many points one unit may be paid with.
 */
public class ProductBean implements Serializable {

    private Integer id;
    private String name;
    private String image;
    // 列表缩略图
    private String subImg;
    /**
     * Boxed Float: unboxing a null price or discount into a float throws NullPointerException, so
     * check for null before any arithmetic.
     */
    private Float price;
    private Float discount;
    // 数量
    private Integer count;
    private Integer usePoints;
    // 商品详情页
    private String proDetailUrl;

    public ProductBean() {
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * subImg, price and proDetailUrl have getters only, so their values are filled without going
     * through setters.
     */
    public String getSubImg() {
        return subImg;
    }

    public Float getPrice() {
        return price;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getUsePoints() {
        return usePoints;
    }

    public void setUsePoints(Integer usePoints) {
        this.usePoints = usePoints;
    }

    public String getProDetailUrl() {
        return proDetailUrl;
    }
}
