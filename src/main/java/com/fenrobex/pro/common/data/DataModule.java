/*
 * Process-wide singleton that keeps the login session, location, app settings and social-login
 * tokens in SharedUtil, and loads JSON dictionary files. saveLoginedUserInfo stores the id under
 * session_userid and serializes the bean under user plus that id. getLoginUserInfo, the
 * quick-login keys and logout all rebuild keys from getLoginedUserId, so they match only while
 * that id is still stored. BMI helpers compute and classify a value.
 */
package com.fenrobex.pro.common.data;

import android.text.TextUtils;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.application.MyApplication;
import com.fenrobex.pro.common.bean.DoctorBean;
import com.fenrobex.pro.common.constant.PubConst;
import com.fenrobex.pro.common.pub.AppUtil;
import com.fenrobex.pro.common.pub.FileUtil;
import com.fenrobex.pro.common.util.SharedUtil;
import com.fenrobex.pro.common.util.ThirdPartyUtil;
import com.fenrobex.pro.component.netim.data.NetIMDataModule;
import com.fenrobex.pro.component.netim.helper.UserUpdateHelper;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;


public class DataModule {
    private static DataModule instance;
    public HashMap<String, Object> registerInfoMap = new HashMap<String, Object>();
    public HashMap<String, Object> activityMap = new HashMap<String, Object>();
    /**
     * Held in memory only, unlike the other settings, so it resets to false with a new instance.
     */
    private boolean isChangeTab = false;

    public static DataModule getInstance() {
        if (instance == null) {
            instance = new DataModule();
        }
        return instance;
    }

    /**
     * Reads the bean under "user" plus the current id, e.g. "user42"; with no logged-in id the key
     * is "user0". Any exception yields null.
     */
    public DoctorBean getLoginUserInfo() {
        try {
            return (DoctorBean) SharedUtil.deSerialize(PubConst.USER
                    + getLoginedUserId());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 保存已经登陆的用户信息
    public void saveLoginedUserInfo(DoctorBean bean) {

        // A null bean only resets the stored id to 0, which getLoginedUserId also returns when
        // nothing is stored; other saved values stay.
        if (bean == null) {
            SharedUtil.setInt(PubConst.KEY_LOGINED_USERID, 0);
        } else {
            // For a real bean the order is: messaging token and account, third-party stats, then
            // id, head image and the serialized bean; the mobile is saved afterwards only when
            // non-null.
            NetIMDataModule.saveUserToken(bean.getNeteaseToken());
            NetIMDataModule.saveUserAccount(bean.getNeteaseId()); // 保存云信账号信息
            // 第三方统计用户信息
            ThirdPartyUtil.saveUserInfo(bean);
            SharedUtil.setInt(PubConst.KEY_LOGINED_USERID, bean.getId());
            if (!TextUtils.isEmpty(bean.getImage()))
                SharedUtil.setString(PubConst.HEADIMAGE, bean.getImage());
            saveLoginUserInfo(bean);
        }
        if (bean != null && bean.getMobile() != null) {
            SharedUtil.setString(PubConst.KEY_MOBILE, bean.getMobile());
        }
    }

    private void saveLoginUserInfo(DoctorBean bean) {
        if (bean == null)
            return;
        // 更新网易信息
        try {
            // The value array must stay in the same order as the field array: name, avatar,
            // gender. This update runs first in the try, so an exception from it skips the
            // serialization below; only IOException is caught.
            UserUpdateHelper.update(new UserInfoFieldEnum[]{
                            UserInfoFieldEnum.Name, UserInfoFieldEnum.AVATAR,
                            UserInfoFieldEnum.GENDER},
                    new Object[]{
                            PublicUtil.formatPatientName(null, bean.getName()),
                            bean.getImage(), bean.getGenderEnum().getValue()
                    }, null);
            SharedUtil.serialize(bean, PubConst.USER + bean.getId());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 when no id is stored, for example before login or after logout.
     */
    public int getLoginedUserId() {

        return SharedUtil.getInt(PubConst.KEY_LOGINED_USERID, 0);
    }

    public String getTencentOpenId() {
        // Per-user key: the logged-in id is appended to the prefix, and an empty string is
        // returned when the key is absent.
        return SharedUtil.getString("tencent_openId" + getLoginedUserId(), "");
    }


    public boolean getLoginStatus() {
        return SharedUtil.getBoolean(PubConst.KEY_LOGINED_STATUS, false);
    }

    public void setLoginStatus(boolean isFlag) {
        SharedUtil.setBoolean(PubConst.KEY_LOGINED_STATUS, isFlag);
    }

    // 是否登录
    public boolean isLogined() {
        // Reads only the loginStatus flag; it doesn't check that a user id or bean is stored, and
        // logout leaves the flag as it is.
        return getLoginStatus();
    }

    // 获取登陆用户的电话号
    public String getMobile() {
        return SharedUtil.getString(PubConst.KEY_MOBILE, "");
    }

    /**
     * 获取渠道号
     */
    public int getChannelId() {
        String channelID = MyApplication.getInstance().getResources()
                .getString(R.string.channelID);
        if (TextUtils.isEmpty(channelID)) {
            return 0;
        } else {
            // Ids starting with 200 and longer than 7 chars are rebuilt into 7 digits from the
            // part before the first 0, zero padding, and the part after the last 0. For
            // "20001234": prefix "2", tail "1234", z = 7 - 4 - 1 = 2, giving "2001234".
            if (channelID.startsWith("200") && channelID.length() > 7) {
                StringBuffer channelId = new StringBuffer();
                channelId.append(channelID.substring(0, channelID.indexOf("0")));
                String tmp = channelID.substring(channelID.lastIndexOf("0") + 1);
                int z = 7 - tmp.length() - channelId.length();
                for (int i = 0; i < z; i++) {
                    channelId.append("0");
                }
                channelId.append(tmp);
                channelID = channelId.toString();
            }
            // A value that can't be parsed as an int falls through to 0.
            try {
                return Integer.parseInt(channelID);
            } catch (Exception e) {

            }
        }
        return 0;
    }

    /**
     * 初始化外部存储路径
     */
    public String getInitExternalStorageDirectory() {
        return SharedUtil.getString(PubConst.INITEXTERNALSTORAGE, "");
    }

    public void saveInitExternalStorageDirectory(String initExternal) {
        SharedUtil.setString(PubConst.INITEXTERNALSTORAGE, initExternal);
    }

    /**
     * 设置GPS是否可用
     */
    public void setGPSState(boolean flag) {
        SharedUtil.setBoolean(PubConst.GPS, flag);
    }

    /**
     * 获取GPS的状态
     *
     * @return 开启或关闭 GPS
     */
    public boolean isGPSEnable() {
        return SharedUtil.getBoolean(PubConst.GPS, true);
    }

    /**
     * 是否开启消息推送
     *
     * @param flag
     */
    public void setMessagePushState(boolean flag) {
        SharedUtil.setBoolean(PubConst.MSGPUSH, flag);
    }

    /**
     * 获取消息推送状态
     *
     * @return
     */
    public boolean isMsgPushEnable() {
        return SharedUtil.getBoolean(PubConst.MSGPUSH, true);
    }

    /**
     * 保存登录位置信息
     *
     * @param info
     * @param cName
     * @param sName
     * @param latitude
     * @param longtitude
     */
    public void saveLocation(String info, String cName, String sName,
                             double latitude, double longtitude) {
        // cName goes to "provinceName" and sName to "city", matching getLoginProvinceName and
        // getCity; coordinates are saved as strings.
        SharedUtil.setString("provinceName", cName);
        SharedUtil.setString("city", sName);
        SharedUtil.setString(PubConst.ADDRESS, info);
        SharedUtil.setString(PubConst.LATITUDE, String.valueOf(latitude));
        SharedUtil.setString(PubConst.LONGTITUDE, String.valueOf(longtitude));
    }

    public String getAddress() {
        return SharedUtil.getString(PubConst.ADDRESS, "");
    }

    public String getCity() {
        return SharedUtil.getString("city", "");
    }

    public String getLoginProvinceName() {
        return SharedUtil.getString("provinceName", "");
    }

    public double getLatitude() {
        // Parses the string written by saveLocation; the "0" default gives 0.0 before any save.
        return Double.valueOf(SharedUtil.getString(PubConst.LATITUDE, "0"));
    }

    public double getLongtitude() {
        return Double.valueOf(SharedUtil.getString(PubConst.LONGTITUDE, "0"));
    }


    public long getTencentExpires() {
        return SharedUtil.getLong("tencent_expires" + getLoginedUserId(), 0);
    }

    public String getTencentAccessToken() {
        return SharedUtil.getString("tencent_access_token" + getLoginedUserId(), "");
    }

    /**
     * 设置当前是否切换tab
     *
     * @param flag
     */
    public void setTabChanged(boolean flag) {
        isChangeTab = flag;
    }

    /**
     * 是否切换了tab
     *
     * @return
     */
    public boolean isChangeTab() {
        return isChangeTab;
    }

    public String getUserHeadImage() {
        return SharedUtil.getString(PubConst.HEADIMAGE, "");
    }

    public void logout() {
        // The first two removals build keys from getLoginedUserId, so they must run before
        // removeLogineduserId; reversed, they would target "user0"-style keys and leave this
        // user's entries behind.
        removeTencentQuickLoginInfo();
        removeLoginedUserInfo();
        removeLogineduserId();

    }


    public void removeLoginedUserInfo() {
        SharedUtil.removeData(PubConst.USER + getLoginedUserId());
    }

    public void removeLogineduserId() {
        SharedUtil.removeData(PubConst.KEY_LOGINED_USERID);
    }

    public void removeTencentQuickLoginInfo() {
        SharedUtil.removeData("tencent_openId" + getLoginedUserId());
        SharedUtil.removeData("tencent_expires" + getLoginedUserId());
        SharedUtil.removeData("tencent_access_token" + getLoginedUserId());

    }

    /**
     * Generated through AppUtil only when none is stored, then saved, so later calls return the
     * same value.
     */
    public static String getUUID() {
        String uuid = SharedUtil.getUUID();
        if (TextUtils.isEmpty(uuid)) {
            uuid = AppUtil.getUUID(MyApplication.getInstance().getApplicationContext());
            SharedUtil.setUUID(uuid);
        }
        return uuid;
    }

    /**
     * Unlike the quick-login keys above, these two carry no user id suffix, so one value is shared
     * by all accounts on the device.
     */
    private final static String WEIXIN_TOKEN = "access_token";
    private final static String OPENID = "openid";

    /**
     * 获取微信Token
     *
     * @return
     */
    public static String getWeiXinToken() {
        return SharedUtil.getString(WEIXIN_TOKEN, "");
    }

    /**
     * 保存微信返回的Token
     *
     * @param access
     */
    public static void saveWeiXinToken(String access) {
        SharedUtil.setString(WEIXIN_TOKEN, access);
    }

    /**
     * 获取openId
     *
     * @return
     */
    public static String getOpenId() {
        return SharedUtil.getString(OPENID, "");
    }

    /**
     * 保存微信获取的openID
     *
     * @param openId
     */
    public static void saveOpenId(String openId) {
        SharedUtil.setString(OPENID, openId);
    }

    /**
     * 获取数据字典文件夹路径
     *
     * @return
     */
    public static String getDictFilePath() {
        return MyApplication.getInstance().getFilesDir().toString();
    }

    /**
     * 加载数据字典
     *
     * @param p_szDicName
     * @return
     */
    public static <T> List<T> loadDict(String p_szDicName, Class<T> clazz) {
        // Builds "<filesDir>/<name>.dic"; for example, loadDict("foods", ...) reads foods.dic from
        // the app's files directory. A null read returns null.
        String szContext = FileUtil.readFile(String.format(Locale.CHINESE,
                "%s/%s.%s", DataModule.getDictFilePath(), p_szDicName,
                PubConst.DICT_FILE_EXT));
        if (szContext == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            List<T> ls = new ArrayList<T>();
            // The file must hold a JSON array of objects. Each object is reserialized and parsed
            // by Gson into clazz, and null results are skipped. Any parse error makes the whole
            // load return null rather than a partial list.
            JSONArray jsonA = new JSONArray(szContext);
            for (int i = 0; i < jsonA.length(); i++) {
                Object clz = gson.fromJson(jsonA.getJSONObject(i).toString(),
                        clazz);
                if (clz != null)
                    ls.add((T) clz);
            }
            return ls;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 获取推荐病人的url
     *
     * @return
     */
    public String getRecommendPatientUrl() {
        return SharedUtil.getString(PubConst.RECOMMENDURL_PATIENT, "");
    }

    /**
     * 获取推荐医生的url
     *
     * @return
     */
    public String getRecommendDoctorUrl() {
        return SharedUtil.getString(PubConst.RECOMMENDURL_DOCTOR, "");
    }

    /**
     * 获取推荐入口的URL
     *
     * @return
     */
    public String getRecommendUrl() {
        // Falls back to a fixed default address when no URL is stored, unlike the other two
        // recommend getters, which return empty.
        return SharedUtil.getString(PubConst.RECOMMENDURL,
                "http://www.healthapp.example");
    }

    /**
     * 计算BIM值
     *
     * @param height 标准身高
     * @param weight 标准体重
     */
    public static float getBMI(int height, float weight) {
        float bimValue = 0;
        // Zero height or weight returns 0 rather than dividing by zero. Height is in centimetres:
        // 170 and 65 give 1.7 m and 65 / 2.89, about 22.49.
        if (height == 0 || weight == 0) {
            return bimValue;
        }
        float heightM = height / 100f;
        bimValue = (weight / (heightM * heightM));
        return bimValue;
    }

    /**
     * 判断BMI属于哪一个阶段
     *
     * @param bmiValue BMI值
     * @return
     */
    public String judgeBMI(float bmiValue) {
        // Below 18.5 is 偏瘦 (underweight), 18.5 up to 24 is 正常 (normal), 24 up to 28 is 偏胖
        // (overweight), and 28 or more is 肥胖 (obese). A value of 22.49 gives 正常, and getBMI's 0
        // for missing input gives 偏瘦.
        if (bmiValue < 18.5f) {
            return "偏瘦";
        } else if (bmiValue >= 18.5f && bmiValue < 24f) {
            return "正常";
        } else if (bmiValue >= 24f && bmiValue < 28f) {
            return "偏胖";
        } else {
            return "肥胖";
        }
    }
}
