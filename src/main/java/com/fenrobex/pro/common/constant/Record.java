/*
 * Int codes naming each kind of health or app record, such as sugar values, diets, orders and
 * messages; all values are distinct, so one code identifies one kind.
 */
package com.fenrobex.pro.common.constant;

public class Record {

    public static final int SUGAR_VALUE = 1;
    public static final int GLUCOMETER = 2;
    public static final int MEDICAL_RECORD = 3;
    public static final int DIET_RECORD = 4;
    public static final int FOOD_RECORD = 5;
    public static final int SPORT_RECORD = 6;//运动记录
    public static final int BLOOD_PRESSURE = 7;//BP
    public static final int HEIGHT_WEIGHT = 8;//HW
    public static final int TROUBLE_RECORD = 9;//TR
    public static final int PROTEIN = 10;//总蛋白
    public static final int DISEASE = 11;//病历
    public static final int HYD = 12;// 护疗档
    public static final int CFYZ = 13;// 医嘱
    public static final int VOICE = 14;//语音记录
    public static final int IMAGE = 15;//图片
    public static final int HEAD_PICTURE = 16;//头像
    public static final int DELIVER = 17;//快递条目记录
    public static final int QUESTION = 18;//提问
    public static final int DOCTOR_PATIENT = 19; //医生申请加入病人
    public static final int RECOMMEND_RECORD = 20;// 医生推荐
    /**
     * From here codes are declared out of numeric order, and 21, 22, 23 and 26 are unassigned;
     * match on values, never on declaration position.
     */
    public static final int KNOWLEGE = 25; // 健康知识
    public static final int ORDER = 24; // 医生订单
    public static final int MSG = 29;//系统消息
    public static final int COMMENT = 30;// 医生评论/病人评论
    public static final int BANK_RECORD = 31;
    public static final int VOUCHER = 28;//入院预约单凭证
    public static final int BLOOD_FAT = 27; //血脂
    public static final int DOCTOR_COMMENT = 32;//医生点赞
    public static final int DOCTOR_DIARY = 33;//医生工作日记
}
