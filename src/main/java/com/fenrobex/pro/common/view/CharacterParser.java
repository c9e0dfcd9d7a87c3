/*
 * Provides a lazily created singleton whose getSelling passes each char through initialOf and
 * keeps the non-zero results. Non-ASCII chars are encoded in GB2312, and the resulting
 * section/position code is looked up in the SEC_POS ranges.
 */
package com.fenrobex.pro.common.view;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into sortable Latin letters. No pinyin dictionary is bundled, so each common
 * Chinese character (GB2312 level 1, which is ordered by pinyin) becomes the initial letter of its
 * pinyin, e.g. "张三" gives "zs"; Latin letters and digits are kept in lower case and other
 * characters are dropped.
 */
public class CharacterParser {

    /**
     * Has no i, u or v. Entry i of SEC_POS is where LETTERS.charAt(i) starts and entry i+1 is
     * where it ends, so SEC_POS has one more entry than LETTERS.
     */
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    /** GB2312 section/position codes at which each initial letter of LETTERS starts. */
    private static final int[] SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final Charset GB2312 = Charset.forName("GB2312");

    private static CharacterParser instance;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** Initial letter of one character's pinyin, or 0 when it has none. */
    char initialOf(char c) {
        // ASCII letters and digits are lower-cased; ASCII spaces and punctuation give 0 and are
        // dropped.
        if (c < 128) {
            return Character.isLetterOrDigit(c) ? Character.toLowerCase(c) : 0;
        }
        byte[] b = String.valueOf(c).getBytes(GB2312);
        // A char that GB2312 cannot encode is replaced with fewer than two bytes and gives 0.
        if (b.length < 2) {
            return 0;
        }
        // Each byte minus 160 is its section or position: bytes 0xB0 0xA1 give (176-160)*100 +
        // (161-160) = 1601, the first code that maps to 'a'.
        int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
        // A code below 1601, or at or above 5590, falls in no range and yields 0.
        for (int i = 0; i < LETTERS.length(); i++) {
            if (code >= SEC_POS[i] && code < SEC_POS[i + 1]) {
                return LETTERS.charAt(i);
            }
        }
        return 0;
    }

    /** The letters of the text, as described above; "" for null. */
    public String getSelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char l = initialOf(text.charAt(i));
            if (l != 0) {
                sb.append(l);
            }
        }
        return sb.toString();
    }
}
