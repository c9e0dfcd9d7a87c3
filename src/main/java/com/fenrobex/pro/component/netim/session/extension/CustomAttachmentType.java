package com.fenrobex.pro.component.netim.session.extension;

/**
 * 自定义消息类型
 */
public interface CustomAttachmentType {
    /**
     * 阅后即焚消息
     */
    int SnapChat = 0x02;

    /**
     * 猜拳消息
     */
    int Guess = 0x01;

    /**
     * 贴图消息
     */
    int Sticker = 0x03;

    /**
     * 白板消息
     */
    int RTS = 0x04;

    /**
     * 文章
     */
    int ARTICLE = 0x06;

    /**
     * 商品
     */
    int SHOP = 0x05;


    /**
     * 名片消息
     */
    int CARD = 0x0B;

    /**
     * 健康数据
     */
    int HEALTHDATA = 0x07;
    /**
     * 日记消息
     */
    int DIARY = 0x0A;

    /**
     * 文章收藏消息
     */
    int COLLECTIONS_ARTICLE = 0x08;

    /**
     * 商品收藏消息
     */
    int COLLECTIONS_SHOP = 0x09;
    
    /*
     * 转诊消息
     */
    int REFERRAL =0x0C;

}
