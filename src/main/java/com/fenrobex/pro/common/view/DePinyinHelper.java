/*
 * Returns CharacterParser's letters for the text, one per char, with the separator placed only
 * between letters.
 */
package com.fenrobex.pro.common.view;

import android.content.Context;

/**
 * Pinyin of contact names, built on CharacterParser: each character gives its initial letter, and
 * the letters are joined with the given separator.
 */
public class DePinyinHelper {

    private static DePinyinHelper instance;

    public static synchronized DePinyinHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DePinyinHelper();
        }
        return instance;
    }

    /**
     * With separator " ", "zs" becomes "z s"; a null or empty separator returns the letters as
     * they are, and null text gives "".
     */
    public String getPinyins(String text, String separator) {
        String letters = CharacterParser.getInstance().getSelling(text);
        if (separator == null || separator.length() == 0) {
            return letters;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < letters.length(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(letters.charAt(i));
        }
        return sb.toString();
    }
}
