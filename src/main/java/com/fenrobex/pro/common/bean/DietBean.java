/*
 * Holds one meal record with its photos, doctor comments and foods. Every field is read-only here,
 * so the values are filled only from outside this class. The foods may come as one foodBeanList or
 * spread over the eight category lists, so a reader has to check both shapes.
 */
package com.fenrobex.pro.common.bean;

import com.fenrobex.pro.module.sugar.bean.DoctorCommentBean;
import java.io.Serializable;
import java.util.List;

/**
 * Diet record of a patient (a meal): its time, name, heat (kcal), photos (file, "|"-separated), doctor comments,
 * and the foods, either as one list or by category (grains, vegetables, fruit, beans, meat and eggs, milk, nuts, oils).
 */
public class DietBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name; // meal name
    private String time;
    /**
     * An Integer, so it is null when no energy value was given; unboxing it into an int without a
     * check throws NullPointerException.
     */
    private Integer heat; // kcal
    /**
     * Split it with split("\\|"). A bare "|" is a regex alternation that matches the empty string,
     * so it would split between every character.
     */
    private String file; // photo paths
    private List<DoctorCommentBean> comment;
    private List<FoodBean> foodBeanList;
    /**
     * The eight category lists are independent of foodBeanList; each stays null unless it is
     * filled.
     */
    private List<FoodBean> guShuList; // 谷薯
    private List<FoodBean> shuCaiList; // 蔬菜
    private List<FoodBean> shuiGuoList; // 水果
    private List<FoodBean> daDouList; // 大豆
    private List<FoodBean> rouDanList; // 肉蛋
    private List<FoodBean> ruList; // 乳
    private List<FoodBean> yingGuoList; // 硬果
    private List<FoodBean> youZhiList; // 油脂

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public Integer getHeat() {
        return heat;
    }

    public String getFile() {
        return file;
    }

    public List<DoctorCommentBean> getComment() {
        return comment;
    }

    public List<FoodBean> getFoodBeanList() {
        return foodBeanList;
    }

    public List<FoodBean> getGuShuList() {
        return guShuList;
    }

    public List<FoodBean> getShuCaiList() {
        return shuCaiList;
    }

    public List<FoodBean> getShuiGuoList() {
        return shuiGuoList;
    }

    public List<FoodBean> getDaDouList() {
        return daDouList;
    }

    public List<FoodBean> getRouDanList() {
        return rouDanList;
    }

    public List<FoodBean> getRuList() {
        return ruList;
    }

    public List<FoodBean> getYingGuoList() {
        return yingGuoList;
    }

    public List<FoodBean> getYouZhiList() {
        return youZhiList;
    }

}
