/*
 * Read-only record of one collected article: its id, title, cover image, edition number, and time
 * kept as text. The article address lives in content, so code that opens the page reads
 * getContent; there is no url field.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Collected knowledge article (10201): content is the article URL; edition picks the knowledge API version.
 */
public class KnowlegeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String content; // article URL
    private String image;
    private int edition;
    private String time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public int getEdition() {
        return edition;
    }

    public String getTime() {
        return time;
    }

}
