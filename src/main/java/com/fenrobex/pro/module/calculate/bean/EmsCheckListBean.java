/*
 * Holds one checklist entry as plain fields with getters and setters and no checks; the trailing
 * comments give the JSON key each field corresponds to. CheckListAdapter reads only the title.
 * Unset int fields read as 0 and unset String fields as null, so code that displays text should
 * expect null.
 */
package com.fenrobex.pro.module.calculate.bean;

public class EmsCheckListBean {
    private int id;//"id": 0,
    private String checkTitle;//"checkTitle": "string",
    private String checkUrl;//"checkUrl": "string",
    private String checkDesc;//"checkDesc": "string",
    private String checkTips;//"checkTips": "string",
    private String checkCreateTime;//"checkCreateTime": "string",
    private String checkCategoryid;//"checkCategoryid": 0,
    /**
     * Only stored and returned; nothing in this class gives its values a meaning.
     */
    private int checkStatus;//"checkStatus": 0,

    public String getCheckUrl() {
        return checkUrl;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }



    public String getCheckCategoryid() {
        return checkCategoryid;
    }

    public void setCheckCategoryid(String checkCategoryid) {
        this.checkCategoryid = checkCategoryid;
    }

    public String getCheckDesc() {
        return checkDesc;
    }

    public void setCheckDesc(String checkDesc) {
        this.checkDesc = checkDesc;
    }

    public String getCheckTips() {
        return checkTips;
    }

    public void setCheckTips(String checkTips) {
        this.checkTips = checkTips;
    }

    public String getCheckCreateTime() {
        return checkCreateTime;
    }

    public void setCheckCreateTime(String checkCreateTime) {
        this.checkCreateTime = checkCreateTime;
    }

    public String getCheckTitle() {
        return checkTitle;
    }

    public void setCheckTitle(String checkTitle) {
        this.checkTitle = checkTitle;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

}
