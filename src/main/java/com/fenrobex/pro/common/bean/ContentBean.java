/*
 * Carries one knowledge article as read from a content list. setData lets an existing instance
 * take over another article's values in place, so every holder of that same reference sees the new
 * values.
 */
package com.fenrobex.pro.common.bean;

import java.io.Serializable;

/**
 * Knowledge article (60103/60107 "knowelge", content lists): url is the article page, image its cover,
 * views the read count, topMark 1 for an article pinned on top.
 */
public class ContentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int contentId;
    private String title;
    private String url;
    private String image;
    private String time;
    private String description;
    private int views; // read count
    /**
     * Kept as a String, so callers compare it with the text "1" rather than with a number.
     */
    private String topMark; // 1 pinned

    /** Copies every field of another article into this one; null leaves this one as it is. */
    public void setData(ContentBean other) {
        if (other == null) {
            return;
        }
        // Every field, contentId included, is overwritten. The copy is shallow, but the fields are
        // only Strings and ints, so the two objects share no state that can change.
        this.contentId = other.contentId;
        this.title = other.title;
        this.url = other.url;
        this.image = other.image;
        this.time = other.time;
        this.description = other.description;
        this.views = other.views;
        this.topMark = other.topMark;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    /**
     * views, description and topMark have no setters, so within this class setData is the only way
     * they change.
     */
    public int getViews() {
        return views;
    }

    public String getTopMark() {
        return topMark;
    }

}
