/*
 * Sorts patient entries by their sort letter, through the static helper that the friend comparator
 * also uses, so both kinds of list come out in the same order.
 */
package com.fenrobex.pro.common.view;

import com.fenrobex.pro.common.bean.PatientBean;

import java.util.Comparator;

/** Orders PatientBeans by their sort letter, A to Z, with "#" (no letter) last. */
public class PinyinComparator implements Comparator<PatientBean> {

    @Override
    public int compare(PatientBean o1, PatientBean o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    /** Sort letters A to Z, with "#" or none last; also orders the friends (PinyinComparatorFriend). */
    static int compareLetters(String l1, String l2) {
        // A null letter counts as "#", so a missing letter and "#" compare equal (result 0), and
        // each sorts after any real letter: ("#", "B") gives 1.
        String s1 = l1 == null ? "#" : l1;
        String s2 = l2 == null ? "#" : l2;
        if (s1.equals(s2)) {
            return 0;
        }
        if ("#".equals(s1)) {
            return 1;
        }
        if ("#".equals(s2)) {
            return -1;
        }
        // Neither side is "#" here, so plain String order decides: ("A", "C") gives a negative
        // value.
        return s1.compareTo(s2);
    }
}
