/*
 * Holds one banner entry as a serializable value object: id, name, description, image, link, sort
 * order, type and two flags. copyFrom copies every field from another instance, setData delegates
 * to it, and getData returns a new instance filled by copyFrom. The shared String fields are
 * immutable, so the copy can be changed without affecting the source. Two getters return 0 in
 * place of null.
 */
package com.fenrobex.pro.module.login.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized banners readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -7356407942094785714L;

    private Integer id;// Banner标识
    private String name;// 名称
    private String description;// 描述
    private String image;// 图片地址
    private String hyperlink;// 超链接
    private Integer sort;// --排序
    private Integer type;
    private Integer needParams;// 是否需要传参
    /**
     * A primitive int, so it is 0 when never set, unlike the boxed fields, which start as null.
     */
    private int hiddenTitleBar; //是否隐藏标题栏 0 隐藏 ,1 显示

    public BannerBean() {
    }

    public BannerBean(Integer id, String name,
                      String description, String image, String hyperlink,
                      Integer sort, Integer type, Integer needParams, int hiddenTitleBar) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.hyperlink = hyperlink;
        this.sort = sort;
        this.type = type;
        this.needParams = needParams;
        this.hiddenTitleBar = hiddenTitleBar;
    }

    /**
     * Shallow copy of all nine fields; other must not be null, or the first field read throws
     * NullPointerException.
     */
    public void copyFrom(BannerBean other) {
        this.id = other.id;
        this.name = other.name;
        this.description = other.description;
        this.image = other.image;
        this.hyperlink = other.hyperlink;
        this.sort = other.sort;
        this.type = other.type;
        this.needParams = other.needParams;
        this.hiddenTitleBar = other.hiddenTitleBar;
    }

    public void setData(BannerBean other) {
        copyFrom(other);
    }

    public BannerBean getData() {
        BannerBean data = new BannerBean();
        data.copyFrom(this);
        return data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getType() {
        // A missing type reads as 0, so callers can unbox the result; copyFrom and toString still
        // see the raw null.
        return type == null ? 0 : type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getNeedParams() {
        // Same null-to-0 rule as getType.
        return needParams == null ? 0 : needParams;
    }

    public void setNeedParams(Integer needParams) {
        this.needParams = needParams;
    }

    public int getHiddenTitleBar() {
        return hiddenTitleBar;
    }

    public void setHiddenTitleBar(int hiddenTitleBar) {
        this.hiddenTitleBar = hiddenTitleBar;
    }

    @Override
    public String toString() {
        // Leaves out needParams and hiddenTitleBar and prints type raw, so a null type shows as
        // null here even though getType returns 0.
        return "BannerBean [id=" + id + ", name=" + name + ", description="
                + description + ", image=" + image + ", hyperlink="
                + hyperlink + ", sort=" + sort + ", type=" + type + "]";
    }

}
