/*
 * Checks that CheckUtil.isEmpty treats null, an empty string, an empty list and a zero-length
 * array as empty, and a non-blank string or a one-entry map as not empty.
 */
package com.fenrobex.pro.common.pub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class CheckUtilTest {

    @Test
    public void emptyValuesAreEmptyAndFilledOnesAreNot() {
        assertTrue(CheckUtil.isEmpty(null));
        assertTrue(CheckUtil.isEmpty(""));
        assertTrue(CheckUtil.isEmpty(Collections.emptyList()));
        assertTrue(CheckUtil.isEmpty(new int[0]));
        assertFalse(CheckUtil.isEmpty("13800000000"));
        assertFalse(CheckUtil.isEmpty(Collections.singletonMap("a", 1)));
    }
}
