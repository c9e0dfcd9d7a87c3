/*
 * Gives the MD5 hex digest of a text by handing it straight to StringUtil.Md5.
 */
package com.fenrobex.pro.common.pub;

/** MD5 digests as lower-case hex text. */
public class MD5Util {

    /** The MD5 of the text's UTF-8 bytes, 32 lower-case hex characters. */
    public static String getMD5Encoding(String text) {
        return StringUtil.Md5(text);
    }
}
