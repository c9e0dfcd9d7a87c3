/*
 * Helpers for a member list. One checks whether a given id appears among the members. The other
 * drops the current user and tags each remaining member with a single sort letter. MyComparator
 * then orders members by that letter, with "@" first and "#" last.
 */
package com.fenrobex.pro.module.tyq.util;

import android.text.TextUtils;

import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.CharacterParser;
import com.fenrobex.pro.module.tyq.bean.MemberBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TyqUtil {

	/*检查数据源是否存在对应的用户网易云id*/
	public static boolean isInMemberList(String receivingId, List<MemberBean> data) {
		// A null or empty list, or an empty id, returns false without scanning.
		if(data == null || data.isEmpty() || TextUtils.isEmpty(receivingId))
			return false;
		boolean isExist = false;
		for(MemberBean neteaseId:data) {
			if(TextUtils.equals(receivingId, neteaseId.getNeteaseId())) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}
	
	/*排除当前用户，并按昵称（为空时用姓名）拼音首字母设置排序字母*/
	public static List<MemberBean> filledData(List<MemberBean> iterator,String currrentUserId) {
		List<MemberBean> mSortList = new ArrayList<MemberBean>();
		for (MemberBean mb : iterator) {
			// The current user is skipped by id, so the returned list can be shorter than the
			// input.
			if(TextUtils.equals(currrentUserId, mb.getNeteaseId())) continue;
			String keyName = StringUtil.StrTrim(mb.getNickName());
			if (StringUtil.isBlank(keyName))
				keyName = StringUtil.StrTrim(mb.getName());
			if (StringUtil.isBlank(keyName))
				mb.setSortLetters("#");
			else {
				String pinyin = CharacterParser
						.getInstance().getSelling(keyName);
				if (StringUtil.isBlank(pinyin)) {
					mb.setSortLetters("#");
				} else {
					// Only the first character of the getSelling result counts. For example,
					// "wang" gives "W", while "3x" fails the A–Z test and gives "#".
					String sortString = pinyin.substring(
							0, 1).toUpperCase();

					if (sortString.matches("[A-Z]"))
						mb.setSortLetters(sortString
								.toUpperCase());
					else
						mb.setSortLetters("#");
				}
			}
			mSortList.add(mb);
		}
		return mSortList;
	}
	
	/**
	 * This is a non-static inner class, so creating one needs a TyqUtil instance. Letters compare
	 * as plain strings once neither side is "@" or "#". For example, "B" against "#" returns -1,
	 * so B sorts ahead.
	 */
	public class MyComparator implements Comparator<MemberBean> {

		@Override
		public int compare(MemberBean item0, MemberBean item1) {
			if (item0.getSortLetters().equals(item1.getSortLetters())) {
				return 0;
			} else if (item0.getSortLetters().equals("@")
					|| item1.getSortLetters().equals("#")) {
				return -1;
			} else if (item0.getSortLetters().equals("#")
					|| item1.getSortLetters().equals("@")) {
				return 1;
			} else {
				return item0.getSortLetters().compareTo(
						item1.getSortLetters());
			}
		}

	}

}
