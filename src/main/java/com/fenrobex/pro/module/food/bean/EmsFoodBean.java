/*
 * Holds the data of one food item in private fields behind getter and setter pairs that store and
 * return values as given, with no checks and nothing computed. Numeric fields default to 0 and
 * String fields to null until set, so 0 from a getter may mean the value was never supplied.
 */
package com.fenrobex.pro.module.food.bean;

public class EmsFoodBean {

    private String foodCategoryName;
    /**
     * The numeric category id and foodCategoryName are set separately; nothing here ties one to
     * the other.
     */
    private int foodCategoryid;
    /**
     * foodCho is a String while foodFat and foodProtein are floats, so this value is kept as text
     * and any arithmetic on it needs the caller to parse it first.
     */
    private String foodCho;
    private String foodComplicationGood;
    /**
     * Raw text; no date format is parsed or enforced.
     */
    private String foodCreateTime;
    private float foodFat;
    private float foodGi;
    /**
     * foodKcal is a float here, whereas the cookbook entry keeps its kcal as an int, so code
     * moving values between the two must convert; for example 120.5 becomes 120 when cast to int.
     */
    private float foodKcal;
    private String foodName;
    private String foodNutrient;
    private float foodProtein;
    private String foodSugarTip;
    private String foodThumb;
    private String foodTips;
    private String foodUrl;
    /**
     * The weight is stored on its own; no getter scales kcal, fat or protein by it.
     */
    private float foodWeight;
    private int id;

    public String getFoodThumb() {
        return foodThumb;
    }

    public void setFoodThumb(String foodThumb) {
        this.foodThumb = foodThumb;
    }

    public String getFoodUrl() {
        return foodUrl;
    }

    public void setFoodUrl(String foodUrl) {
        this.foodUrl = foodUrl;
    }

    public String getFoodCategoryName() {
        return foodCategoryName;
    }

    public void setFoodCategoryName(String foodCategoryName) {
        this.foodCategoryName = foodCategoryName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFoodCategoryid() {
        return foodCategoryid;
    }

    public void setFoodCategoryid(int foodCategoryid) {
        this.foodCategoryid = foodCategoryid;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public float getFoodWeight() {
        return foodWeight;
    }

    public void setFoodWeight(float foodWeight) {
        this.foodWeight = foodWeight;
    }

    public float getFoodGi() {
        return foodGi;
    }

    public void setFoodGi(float foodGi) {
        this.foodGi = foodGi;
    }

    public float getFoodKcal() {
        return foodKcal;
    }

    public void setFoodKcal(float foodKcal) {
        this.foodKcal = foodKcal;
    }

    public float getFoodProtein() {
        return foodProtein;
    }

    public void setFoodProtein(float foodProtein) {
        this.foodProtein = foodProtein;
    }

    public float getFoodFat() {
        return foodFat;
    }

    public void setFoodFat(float foodFat) {
        this.foodFat = foodFat;
    }

    public String getFoodCho() {
        return foodCho;
    }

    public void setFoodCho(String foodCho) {
        this.foodCho = foodCho;
    }

    public String getFoodNutrient() {
        return foodNutrient;
    }

    public void setFoodNutrient(String foodNutrient) {
        this.foodNutrient = foodNutrient;
    }

    public String getFoodSugarTip() {
        return foodSugarTip;
    }

    public void setFoodSugarTip(String foodSugarTip) {
        this.foodSugarTip = foodSugarTip;
    }

    public String getFoodComplicationGood() {
        return foodComplicationGood;
    }

    public void setFoodComplicationGood(String foodComplicationGood) {
        this.foodComplicationGood = foodComplicationGood;
    }

    public String getFoodCreateTime() {
        return foodCreateTime;
    }

    public void setFoodCreateTime(String foodCreateTime) {
        this.foodCreateTime = foodCreateTime;
    }

    public String getFoodTips() {
        return foodTips;
    }

    public void setFoodTips(String foodTips) {
        this.foodTips = foodTips;
    }
}
