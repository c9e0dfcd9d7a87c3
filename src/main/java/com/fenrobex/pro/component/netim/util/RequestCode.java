/*
 * Integer request codes shared between screens, all distinct, so a returned result can be matched
 * by value alone; the chatroom codes 81, 91 and 101 differ from the plain 8, 9 and 10.
 */
package com.fenrobex.pro.component.netim.util;

public class RequestCode {
    public static final int SHOP_CHATROOM = 81;
    public static final int ARTICLE_CHATROOM = 91;
    public static final int HEALTH_CHATROOM = 101;

    public static final int SHOP = 8;// 商品
    public static final int ARTICLE = 9;// 文章
    public static final int HEALTH = 10;// 健康评估问卷
    public static final int COLLECTION_SHOP = 11;
    public static final int COLLECTION_ARTICLE = 12;
    public static final int REQUEST_PERSONALSETTING = 13;// 个人设置
    public static final int DIARY = 14;// 提醒添加饮食运动
    public static final int CARD = 15;// 个人名片
}
