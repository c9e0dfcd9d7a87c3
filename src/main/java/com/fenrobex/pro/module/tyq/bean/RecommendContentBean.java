/*
 * Serializable card content for a recommendation, with one bean serving both products and
 * articles. Fields not used by the current type simply stay null.
 */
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
    /**
     * Prices are text, so nothing here parses or compares them.
     */
    private String price;
    private String discountPrice;
    private String knowledgeUrl;
    private String time;

    public RecommendContentBean() {
    }

    public int getContentId() {
        return contentId;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getKnowledgeUrl() {
        return knowledgeUrl;
    }

    public String getTime() {
        return time;
    }

    /**
     * time is the only field with a setter, so it alone can change after the bean has been filled.
     * Every other field is fixed from then on.
     */
    public void setTime(String time) {
        this.time = time;
    }
}
