/*
 * Static facade over DataModule and LoginDataUtil, with caches filled on first use. The doctor,
 * the shop index URL and the four dictionaries are read from storage on first request and then
 * served from static fields. init reloads the doctor and drops the dictionaries, and logout drops
 * the doctor, so the next request reads storage again. Nothing is synchronized, so the caches
 * assume use from one thread.
 */
package com.fenrobex.pro.base.config;

import android.content.Context;

import com.fenrobex.pro.R;
import com.fenrobex.pro.common.bean.DistrictBean;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.bean.HospitalBean;
import com.fenrobex.pro.common.bean.LevelBean;
import com.fenrobex.pro.common.bean.TroubleitemBean;
import com.fenrobex.pro.common.data.DataModule;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.module.login.util.LoginDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局配置：当前登录的医生、设备信息，以及启动时（100201）下发并存成字典文件的数据。
 */
public class GlobalConfig {

    /** 引导页图片 */
    public static int[] imgs = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};

    /** 启动页运行过为 1；为 0 时，从通知打开的页面返回时先启动启动页 */
    public static int restart = 0;

    /**
     * null means not loaded yet, so a load that returns null is tried again on every call.
     */
    private static DoctorBean doctor;
    private static String shopIndexUrl;
    private static List<LevelBean> levels;
    private static List<HospitalBean> hospitals;
    private static List<DistrictBean> districts;
    private static List<TroubleitemBean> troubles;

    /**
     * 启动页拿到初始化数据后调用：读出登录的医生，丢掉旧的字典缓存。
     */
    public static void init(Context context) {
        // Reloads the doctor at once but only clears the dictionaries, which their getters load
        // again when first asked; context is not used.
        doctor = DataModule.getInstance().getLoginUserInfo();
        levels = null;
        hospitals = null;
        districts = null;
        troubles = null;
    }

    public static void setRestart(int value) {
        restart = value;
    }

    public static DoctorBean getDoctor() {
        if (doctor == null) {
            doctor = DataModule.getInstance().getLoginUserInfo();
        }
        return doctor;
    }

    public static void setDoctor(DoctorBean bean) {
        doctor = bean;
    }

    public static int getDoctorId() {
        // Unlike getDoctor, this is read from DataModule on every call, so it follows logout
        // without any cache.
        return DataModule.getInstance().getLoginedUserId();
    }

    public static String getMobile() {
        return DataModule.getInstance().getMobile();
    }

    public static void logout() {
        DataModule.getInstance().logout();
        // Cleared after DataModule's logout, so the next getDoctor reads whatever DataModule
        // returns then.
        doctor = null;
    }

    public static String getUUID(Context context) {
        return LoginDataUtil.getInstance().getUUID(context);
    }

    public static String getIMEI(Context context) {
        return AppUtil.getIMEI(context);
    }

    public static String getIMSI(Context context) {
        return AppUtil.getIMSI(context);
    }

    public static int getChannel() {
        return DataModule.getInstance().getChannelId();
    }

    public static String getVersion(Context context) {
        return AppUtil.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return AppUtil.getVersionCode(context);
    }

    /** 纬度,经度 */
    public static String getLocation() {
        // Latitude comes first: 39.9 and 116.4 give "39.9,116.4".
        return DataModule.getInstance().getLatitude() + "," + DataModule.getInstance().getLongtitude();
    }

    public static String getShopIndexUrl() {
        // Read from LoginDataUtil only once; setShopIndexUrl writes the cache and storage
        // together, so the two stay in step.
        if (shopIndexUrl == null) {
            shopIndexUrl = LoginDataUtil.getInstance().getShopindexUrl();
        }
        return shopIndexUrl;
    }

    public static void setShopIndexUrl(String url) {
        shopIndexUrl = url;
        LoginDataUtil.getInstance().saveShopindexUrl(url);
    }

    public static List<LevelBean> getLevel() {
        if (levels == null) {
            // Callers get the cached list itself, so changes they make to it persist until init
            // clears the cache.
            levels = DataModule.loadDict("levels", LevelBean.class);
        }
        return levels;
    }

    public static List<HospitalBean> getHospital() {
        if (hospitals == null) {
            hospitals = DataModule.loadDict("hospitals", HospitalBean.class);
        }
        return hospitals;
    }

    public static List<DistrictBean> getDistrict() {
        if (districts == null) {
            districts = DataModule.loadDict("districts", DistrictBean.class);
        }
        return districts;
    }

    /**
     * 供省市区三级选择用：只留有下级城市的省份，选择框的每一级都不会是空的。
     */
    public static List<DistrictBean> getDistrictForSelect() {
        List<DistrictBean> all = getDistrict();
        // Returns null while the districts cannot be loaded; otherwise it returns a new list,
        // never the cached one.
        if (all == null) {
            return null;
        }
        List<DistrictBean> list = new ArrayList<DistrictBean>();
        for (DistrictBean province : all) {
            // Provinces with a null or empty city list are dropped; of three provinces where one
            // has no cities, two remain.
            if (province.getCitys() != null && !province.getCitys().isEmpty()) {
                list.add(province);
            }
        }
        return list;
    }

    public static List<TroubleitemBean> getTroubleList() {
        if (troubles == null) {
            troubles = DataModule.loadDict("troubleitems", TroubleitemBean.class);
        }
        return troubles;
    }
}
