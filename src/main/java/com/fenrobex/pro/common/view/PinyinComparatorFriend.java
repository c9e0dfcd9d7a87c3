package com.fenrobex.pro.common.view;

import com.fenrobex.pro.module.tyq.bean.FriendsBean;

import java.util.Comparator;

/** Orders FriendsBeans by their sort letter, A to Z, with "#" (no letter) last. */
public class PinyinComparatorFriend implements Comparator<FriendsBean> {

    @Override
    public int compare(FriendsBean o1, FriendsBean o2) {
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
