/*
 * Logging entry points. All three showLog overloads have empty bodies, so every call does nothing.
 */
package com.fenrobex.pro.common.util;

public class MyUtil {
    public  final static String TAG="fenrobex.pro";

    public static void showLog(String tag, String msg){
    }
    public static void showLog(String format,Object... arg){
    }
    public static void showLog(String msg){
    }
}
