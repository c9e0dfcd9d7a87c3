/*
 * Holds the data of one recipe in private fields behind getter and setter pairs that pass values
 * through unchanged. Apart from id and recipeCategoryid, which are ints defaulting to 0, every
 * field is a String defaulting to null, so all content here, including the meals and oil use, is
 * plain text that this class neither parses nor checks.
 */
package com.fenrobex.pro.module.food.bean;

public class EmsRecipeBean {
    private int id;
    /**
     * The breakfast, lunch and dinner texts, recipeList and recipeMeal are independent fields;
     * setting one never changes another, so keeping them consistent is up to the caller.
     */
    private String recipeBreakfast;
    private String recipeDinner;
    private String recipeLunch;
    private String recipeList;
    private String recipeCategoryName;
    /**
     * Raw text with no format enforced.
     */
    private String recipeCreateTime;
    /**
     * This id and recipeCategoryName are set separately and are not checked against each other.
     */
    private int recipeCategoryid;
    private String recipeMeal;
    private String recipeName;
    private String recipeUrl;
    private String recipeTips;
    private String recipeThumb;
    /**
     * Stored as a String rather than a number, so an amount read from it must be parsed before use
     * in any calculation.
     */
    private String recipeUseOil;

    public String getRecipeThumb() {
        return recipeThumb;
    }

    public void setRecipeThumb(String recipeThumb) {
        this.recipeThumb = recipeThumb;
    }

    public String getRecipeList() {
        return recipeList;
    }

    public void setRecipeList(String recipeList) {
        this.recipeList = recipeList;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public String getRecipeUrl() {
        return recipeUrl;
    }

    public void setRecipeUrl(String recipeUrl) {
        this.recipeUrl = recipeUrl;
    }

    public String getRecipeMeal() {
        return recipeMeal;
    }

    public void setRecipeMeal(String recipeMeal) {
        this.recipeMeal = recipeMeal;
    }

    public String getRecipeCategoryName() {
        return recipeCategoryName;
    }

    public void setRecipeCategoryName(String recipeCategoryName) {
        this.recipeCategoryName = recipeCategoryName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecipeCategoryid() {
        return recipeCategoryid;
    }

    public void setRecipeCategoryid(int recipeCategoryid) {
        this.recipeCategoryid = recipeCategoryid;
    }

    public String getRecipeBreakfast() {
        return recipeBreakfast;
    }

    public void setRecipeBreakfast(String recipeBreakfast) {
        this.recipeBreakfast = recipeBreakfast;
    }

    public String getRecipeLunch() {
        return recipeLunch;
    }

    public void setRecipeLunch(String recipeLunch) {
        this.recipeLunch = recipeLunch;
    }

    public String getRecipeDinner() {
        return recipeDinner;
    }

    public void setRecipeDinner(String recipeDinner) {
        this.recipeDinner = recipeDinner;
    }

    public String getRecipeUseOil() {
        return recipeUseOil;
    }

    public void setRecipeUseOil(String recipeUseOil) {
        this.recipeUseOil = recipeUseOil;
    }

    public String getRecipeCreateTime() {
        return recipeCreateTime;
    }

    public void setRecipeCreateTime(String recipeCreateTime) {
        this.recipeCreateTime = recipeCreateTime;
    }

    public String getRecipeTips() {
        return recipeTips;
    }

    public void setRecipeTips(String recipeTips) {
        this.recipeTips = recipeTips;
    }
}
