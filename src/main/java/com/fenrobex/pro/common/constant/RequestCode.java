/*
 * Int request codes grouped by hundreds per area: 1xx login, registration and password recovery,
 * 2xx main tab, 3xx asking a doctor, 4xx address and shop, 5xx group messages, 9xx contacts and
 * personal info.
 */
package com.fenrobex.pro.common.constant;

public class RequestCode {

    public static final int LOGIN_REQUEST_CODE = 101;
    public static final int REGISTPHONE_REQUEST_CODE = 102;
    public static final int REGISTINFO_REQUEST_CODE = 103;
    public static final int REGISTPHOTO_REQUEST_CODE = 104;
    /**
     * 105 is unassigned; every value in the class is distinct, so a result handler can switch on
     * them without clashes.
     */
    public static final int AUDIO_REQUEST_CODE = 106;
    public static final int REGISTPHOTO_CAMERA_REQUEST_CODE = 107;
    public static final int REGISTPHOTO_LOCAL_REQUEST_CODE = 108;
    public static final int REGISTPHOTO_CUT_REQUEST_CODE = 109;
    public static final int BINDMOBILE_REQUEST_CODE = 110;
    public static final int FINDBACKPW_REQUEST_CODE1 = 111;
    public static final int FINDBACKPW_REQUEST_CODE2 = 112;

    //问医生
    public static final int MYASKDOCTOR_REQUEST_CODE = 301;
    public static final int ASKDETAILS_REQUEST_CODE = 302;

    //主页
    public static final int MAINTAB_REQUEST_CODE = 201;

    // 通讯录
    public static final int CONTACT_REQUEST_CODE = 901;

    //个人信息界面
    public static final int MINEINFO_REQUEST_CODE = 911;

    // 群发消息请求码
    public static final int SEND_MESSAGE_CHOOSE_REQUEST_CODE = 501;
    public static final int SEND_MESSAGE_EDIT_CONTENT_REQUEST_CODE = 502;
    public static final int SEND_MESSAGE_SELECTE_ARTICLE = 503;

    //地址
    public static final int ADDRESSSELECT_REQUEST_CODE = 411;

    // 商城的请求code
    public static final int SHOPRESSSELECT_REQUEST_CODE = 412;
    public static final int SHOPCOUPON_REQUEST_CODE = 421;
}
