package com.fenrobex.pro.common.view;

import com.fenrobex.pro.common.bean.PatientBean;

import java.util.Comparator;

/** Orders PatientBeans by their sort letter, A to Z, with "#" (no letter) last. */
public class PinyinComparator implements Comparator<PatientBean> {

    @Override
    public int compare(PatientBean o1, PatientBean o2) {
        String s1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String s2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (s1.equals(s2)) {
            return 0;
        }
        if ("#".equals(s1)) {
            return 1;
        }
        if ("#".equals(s2)) {
            return -1;
        }
        return s1.compareTo(s2);
    }
}
