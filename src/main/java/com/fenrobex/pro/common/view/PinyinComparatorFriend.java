/*
 * Sorts friend entries by passing their sort letters to PinyinComparator.compareLetters, so friend
 * lists and patient lists follow exactly the same order.
 */
package com.fenrobex.pro.common.view;

import com.fenrobex.pro.module.tyq.bean.FriendsBean;

import java.util.Comparator;

/** Orders FriendsBeans by their sort letter, A to Z, with "#" (no letter) last. */
public class PinyinComparatorFriend implements Comparator<FriendsBean> {

    @Override
    public int compare(FriendsBean o1, FriendsBean o2) {
        return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
