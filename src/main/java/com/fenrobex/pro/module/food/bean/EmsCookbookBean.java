/*
 * Holds the data of one cookbook entry in private fields, each exposed by a plain getter and
 * setter pair with no validation, conversion or derived value. Whatever a setter receives,
 * including null, an empty string or a negative number, the matching getter returns unchanged, so
 * any checking has to happen in the code that fills or reads the object.
 */
package com.fenrobex.pro.module.food.bean;

/**
 * Until a setter runs, every numeric field reads as 0 and every String field as null, so a 0 from
 * a getter cannot be told apart from a value that was never set.
 */
public class EmsCookbookBean {
    private float cookCarbohydrate;
    private String cookCategoryName;

    /**
     * The category is held twice, as this int and as cookCategoryName; the two setters are
     * independent and nothing here keeps them in step.
     */
    private int cookCategoryid;
    private float cookCholesterin;
    /**
     * Kept as raw text; no date format is parsed or checked, so ordering or comparing entries by
     * this value means parsing it first.
     */
    private String cookCreateTime;
    private float cookDf;
    private float cookFat;
    private String cookHealth;
    /**
     * Unlike the float nutrient fields around it, cookKcal is an int, so a value such as 312.6
     * must be rounded or truncated by the caller before setCookKcal, giving 313 or 312.
     */
    private int cookKcal;
    private String cookMaterial;
    private String cookName;
    private String cookPractice;
    private float cookProtein;
    private String cookThumb;
    private String cookTip;
    private String cookUrl;
    private int id;

    public String getCookThumb() {
        return cookThumb;
    }

    public void setCookThumb(String cookThumb) {
        this.cookThumb = cookThumb;
    }

    public String getCookCategoryName() {
        return cookCategoryName;
    }

    public void setCookCategoryName(String cookCategoryName) {
        this.cookCategoryName = cookCategoryName;
    }

    public String getCookUrl() {
        return cookUrl;
    }

    public void setCookUrl(String cookUrl) {
        this.cookUrl = cookUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCookCategoryid() {
        return cookCategoryid;
    }

    public void setCookCategoryid(int cookCategoryid) {
        this.cookCategoryid = cookCategoryid;
    }

    public String getCookName() {
        return cookName;
    }

    public void setCookName(String cookName) {
        this.cookName = cookName;
    }

    public int getCookKcal() {
        return cookKcal;
    }

    public void setCookKcal(int cookKcal) {
        this.cookKcal = cookKcal;
    }

    public float getCookFat() {
        return cookFat;
    }

    public void setCookFat(float cookFat) {
        this.cookFat = cookFat;
    }

    public float getCookProtein() {
        return cookProtein;
    }

    public void setCookProtein(float cookProtein) {
        this.cookProtein = cookProtein;
    }

    public float getCookDf() {
        return cookDf;
    }

    public void setCookDf(float cookDf) {
        this.cookDf = cookDf;
    }

    public float getCookCarbohydrate() {
        return cookCarbohydrate;
    }

    public void setCookCarbohydrate(float cookCarbohydrate) {
        this.cookCarbohydrate = cookCarbohydrate;
    }

    public float getCookCholesterin() {
        return cookCholesterin;
    }

    public void setCookCholesterin(float cookCholesterin) {
        this.cookCholesterin = cookCholesterin;
    }

    public String getCookMaterial() {
        return cookMaterial;
    }

    public void setCookMaterial(String cookMaterial) {
        this.cookMaterial = cookMaterial;
    }

    public String getCookPractice() {
        return cookPractice;
    }

    public void setCookPractice(String cookPractice) {
        this.cookPractice = cookPractice;
    }

    public String getCookHealth() {
        return cookHealth;
    }

    public void setCookHealth(String cookHealth) {
        this.cookHealth = cookHealth;
    }

    public String getCookTip() {
        return cookTip;
    }

    public void setCookTip(String cookTip) {
        this.cookTip = cookTip;
    }

    public String getCookCreateTime() {
        return cookCreateTime;
    }

    public void setCookCreateTime(String cookCreateTime) {
        this.cookCreateTime = cookCreateTime;
    }
}
