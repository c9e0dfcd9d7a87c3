package com.fenrobex.pro.module.tyq.bean;

import java.io.Serializable;

/**
 * 推荐内容 sent into a chat: type 1 is a product (price, discountPrice), otherwise an
 * article (desc, time); knowledgeUrl is the page the card opens.
 */
public class RecommendContentBean implements Serializable {

    private int contentId;
    private int type;
    private String name;
    private String image;
    private String desc;
    private String price;
    private String discountPrice;
    private String knowledgeUrl;
    private String time;

    public RecommendContentBean() {
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getKnowledgeUrl() {
        return knowledgeUrl;
    }

    public void setKnowledgeUrl(String knowledgeUrl) {
        this.knowledgeUrl = knowledgeUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
