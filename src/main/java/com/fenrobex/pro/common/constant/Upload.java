/*
 * Int codes for the kind of image, voice or diary upload; values skip 7 to 9 and 15 to 19, and
 * HEAD (1) and HEAD_IMAGE (14) are different codes.
 */
package com.fenrobex.pro.common.constant;

public class Upload {
    public static final int HEAD = 1;
    public static final int CERTIFICATE = 2;
    public static final int CARD = 3;
    public static final int QUESTION_IMAGE = 4;
    public static final int QUESTION_VOICE = 5;
    public static final int DISEASE_IMAGE = 6;
    /**
     * 上传医保凭证的bitmap
     */
    public static final int SHEBAO_IMAGE = 10;

    /**
     * 上传身份证的正面bitmap
     */
    public static final int SHENFENZHENG_IMAGE = 11;

    /**
     * 上传身份证的反面bitmap
     */
    public static final int SHENFENZHENGF_IMAGE = 12;

    /**
     * 上传热敏纸的图片bitmap
     */
    public static final int MENTE_IMAGE = 13;
    /**
     * 上传头像的图片bitmap
     */
    public static final int HEAD_IMAGE = 14;

    public static final int WORK_DIARY = 20;

}
