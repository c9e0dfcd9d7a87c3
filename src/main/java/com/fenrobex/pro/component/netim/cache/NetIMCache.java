/*
 * Holds one account string in a static field shared process-wide; clear() returns it to null, the
 * state before any set.
 */
package com.fenrobex.pro.component.netim.cache;

/**
 * 当前登录的云信账号（小写），由NetIMUtil.getLoginInfo在读取登录信息时设置；为空表示未登录云信。
 */
public class NetIMCache {

    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NetIMCache.account = account;
    }

    public static void clear() {
        account = null;
    }
}
