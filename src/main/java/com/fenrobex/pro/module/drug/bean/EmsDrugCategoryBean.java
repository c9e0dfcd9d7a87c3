/*
 * Holds one node of a category tree: its own id, its parent id in categoryPid, display strings, a
 * list URL and a list of child nodes of the same type. It is Serializable because DrugListFragment
 * passes lists of it through a Bundle.
 */
package com.fenrobex.pro.module.drug.bean;

import java.io.Serializable;
import java.util.List;

public class EmsDrugCategoryBean implements Serializable {
    private int id;
    private int categoryPid;
    private String categoryThumb;
    /**
     * These three strings share one declaration, and categoryCreateTime is kept unparsed.
     */
    private String categoryName, categoryDesc, categoryCreateTime;
    private String categoryListUrl;
    /**
     * Children nest recursively, and a null list means no children were set. Serializing a node
     * also serializes its whole subtree, which requires the list instance itself to be
     * serializable.
     */
    private List<EmsDrugCategoryBean> children;

    public String getCategoryListUrl() {
        return categoryListUrl;
    }

    public void setCategoryListUrl(String categoryListUrl) {
        this.categoryListUrl = categoryListUrl;
    }

    public int getId() {
        return id;
    }

    public int getCategoryPid() {
        return categoryPid;
    }

    public void setCategoryPid(int categoryPid) {
        this.categoryPid = categoryPid;
    }

    public String getCategoryThumb() {
        return categoryThumb;
    }

    public void setCategoryThumb(String categoryThumb) {
        this.categoryThumb = categoryThumb;
    }

    public List<EmsDrugCategoryBean> getChildren() {
        return children;
    }

    public void setChildren(List<EmsDrugCategoryBean> children) {
        this.children = children;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public String getCategoryCreateTime() {
        return categoryCreateTime;
    }

    public void setCategoryCreateTime(String categoryCreateTime) {
        this.categoryCreateTime = categoryCreateTime;
    }

}
