/*
 * isvalid accepts 0 and 100 and refuses 100.5. For isValid, the flags (false, true) refuse 0 and
 * accept 100, and (true, false) refuse 100.
 */
package com.fenrobex.pro.module.mine.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MineUtilTest {

    @Test
    public void eachFlagDecidesWhetherItsOwnEndIsAllowed() {
        assertTrue(MineUtil.isvalid(0));
        assertTrue(MineUtil.isvalid(100));
        assertFalse(MineUtil.isvalid(100.5));
        assertFalse(MineUtil.isValid(0, false, true));
        assertTrue(MineUtil.isValid(100, false, true));
        assertFalse(MineUtil.isValid(100, true, false));
    }
}
