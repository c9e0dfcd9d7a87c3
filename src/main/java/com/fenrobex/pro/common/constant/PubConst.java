/*
 * Shared String keys and int codes for the app. DataModule uses many of them as SharedUtil keys:
 * session_userid holds the logged-in id, and the user prefix plus that id names the serialized
 * user bean. Location, head image, mobile, GPS, push and recommend-URL values each sit under their
 * own key. The dict names plus the dic extension form dictionary file names, and the TSL ints are
 * authentication states.
 */
package com.fenrobex.pro.common.constant;

public class PubConst {
    public static final String DATA = "data";
    public static final String TYPE = "type";
    public static final String CODEDATA = "codedata";

    public static final String INPUT_LOGIN_USERNAME = "username";
    public static final String INPUT_LOGIN_PASSWORD = "password";
    /**
     * Used as a key prefix: DataModule appends the logged-in id, so user 42's bean is stored under
     * "user42".
     */
    public static final String USER = "user";
    /**
     * saveLoginedUserInfo writes this only when the bean's image is non-empty, so an earlier value
     * survives a login without an image.
     */
    public static final String HEADIMAGE = "headimage";

    /**
     * 输出使用的系统级外部存储路径
     */
    public static final String INITEXTERNALSTORAGE = "initexternalstorage";
    /**
     * Not final, unlike most constants here, so any code can reassign it at runtime;
     * IMAGE_TAKE_PICTURE below is the same.
     */
    public static String HEAD_IMAGE_NAME = "ddcotor_head_image";
    /**
     * Stored as a boolean; isGPSEnable reads true when it was never set, and MSGPUSH is read the
     * same way.
     */
    public static final String GPS = "GPS";
    public static final String FALG = "falg";

    // 未进行鉴权
    public static final int TSL_AUTH_STATUS_NONE = 0;
    // 等待鉴权
    public static final int TSL_AUTH_STATUS_WAIT_AUTH = 1;
    // 鉴权成功
    public static final int TSL_AUTH_STATUS_AUTH_SUCCESS = 10;
    // 鉴权失败
    public static final int TSL_AUTH_STATUS_AUTH_FAILED = 20;
    // 是否允许用户登录
    public static final String KEY_TSL_IS_ALLOW_USER = "tsl_is_allow_userid_";
    //鉴权状态
    public static final String KEY_TSL_AUTH_STATUS = "tsl_auth_status_userid_";
    //鉴权用户信息
    public static final String KEY_TSL_USERINFO = "tsl_userinfo_userid_";
    //鉴权信息
    public static final String KEY_TSL_AUTH_MESSAGE = "tsl_auth_message_userid_";

    /**
     * 相机拍照时候的名称
     */
    public static String IMAGE_TAKE_PICTURE = "ddcotor_take_pic";

    public static final String KEY_DOCTOR_ID = "doctorId";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_TITLE = "title";
    public static final String KEY_USERID = "userid";
    public static final String KEY_USERTYPE = "userType";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_VERIFY = "verify";
    /**
     * Holds the logged-in user's int id; 0 means none, both when unset and after saving a null
     * bean.
     */
    public static final String KEY_LOGINED_USERID = "session_userid";
    /**
     * Boolean flag read by isLogined, kept apart from the stored user id.
     */
    public static final String KEY_LOGINED_STATUS = "loginStatus";
    public static final String KEY_RIGHT = "right";
    public static final String KEY_ISSTARTED = "isstarted";
    public static final String KEY_FROM = "from";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_POST = "post";// 医生身份信息
    public static final String KEY_SEX = "sex";
    public static final String PATIENTID = "patientId";
    public static final String KEY_COLOR = "color";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_DICSN = "dicsn";
    public static final String KEY_ALL_ARTICLE = "KEY_ALL_ARTICLE";
    public static final String KEY_RONGYUN = "rongToken";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_ORDERID = "orderId";
    public static final String KEY_DELIVERID = "deliverId";

    public static final String MSGPUSH = "msgpush";
    public static final String UPBOUND_BEFORE = "upbound_before";
    public static final String UPBOUND_AFTER = "upbound_after";
    public static final String DOWNBOUND_BEFORE = "downbound_before";
    public static final String DOWNBOUND_AFTER = "downbound_after";
    public static final String RECOMMENDURL_DOCTOR = "recommendurl_doctor";
    public static final String RECOMMENDURL_PATIENT = "recommendurl_patient";
    /**
     * When nothing is stored under this key, getRecommendUrl returns a fixed default instead of an
     * empty string.
     */
    public static final String RECOMMENDURL = "recommendurl";

    /**
     * Latitude and longtitude are saved as strings via String.valueOf and parsed back with
     * Double.valueOf, with "0" as the default.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGTITUDE = "longtitude";
    public static final String ADDRESS = "address";
    public static final String BANNERS = "banners";
    // 数据字典
    public static final String DICT_FILE_EXT = "dic";
    /**
     * loadDict formats "<filesDir>/<name>.dic" with DICT_FILE_EXT, so DICT_FOOD reads foods.dic.
     */
    public static final String DICT_MEDICALS = "medicals";
    public static final String DICT_GLUCOMETERS = "glucometers";
    public static final String DICT_HOSPITAL = "hospitals";
    public static final String DICT_DISTRICTS = "districts";
    public static final String DICT_DEPARTMENT = "departments";
    public static final String DICT_FOOD = "foods";
    public static final String DICT_TROUBLEITEMS = "troubleitems";
    public static final String DICT_ILLNESSS = "illnesss";
    public static final String DICT_LEVELS = "levels";
    public static final String DICT_CODEDATA = "codeData";

}
