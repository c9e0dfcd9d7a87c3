/*
 * Lists friends to pick for a group, with one letter header at the start of each sort-letter
 * section. Friends whose accid already appears in memberList get no checkbox, and all others show
 * their own isSelect state. Section lookup is a linear scan over the rows, done again for each row
 * bound.
 */
package com.fenrobex.pro.module.tyq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.ResLoader;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;
import com.fenrobex.pro.module.tyq.bean.MemberBean;
import com.fenrobex.pro.module.tyq.util.TyqUtil;

import java.util.List;

public class CreatGroupAdapter extends BaseAdapter<FriendsBean> implements
		SectionIndexer {
	/**
	 * Holds the group's existing members. A friend whose accid is found here cannot be selected
	 * again.
	 */
	List<MemberBean> memberList;

	public CreatGroupAdapter(Context context, List<MemberBean> memberList) {
		super(context);
		this.memberList = memberList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_create_group_item,
					null);
			holder = new ViewHolder();
			holder.ima_mydoctor_head = (ImageView) convertView
					.findViewById(R.id.ima_mydoctor_head);
			holder.text_mydoctor_name = (TextView) convertView
					.findViewById(R.id.text_mydoctor_name);
			holder.tvLetter = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.cb_choose = (CheckBox) convertView
					.findViewById(R.id.cb_choose);
			ResLoader.generateCheckBoxBgDrawable(
					context,
					R.drawable.img_checck_group_false,
					R.drawable.img_checck_group_true,
					R.drawable.group_already);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FriendsBean friendsBean = dataList.get(position);
		// 设置为已存在的成员
		if (TyqUtil.isInMemberList(
				dataList.get(position).getAccid(),
				memberList)) {
			// Existing members hide the box, so a recycled view does not carry a tick from another
			// row.
			holder.cb_choose.setVisibility(View.GONE);
		} else {
			holder.cb_choose.setVisibility(View.VISIBLE);
			holder.cb_choose.setChecked(friendsBean.isSelect());
		}
		int sections = getSectionForPosition(position);
		// A header appears only on the first row whose upper-cased first letter equals this row's
		// section code.
		if (position == getPositionForSection(sections)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(StringUtil.StrTrim(dataList.get(position)
					.getSortLetters()));
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}

		// Sex 1 selects the male default head here, and any other value the female one.
		int headDef = StringUtil.StrTrimInt(dataList.get(position).getSex()) == 1 ? R.drawable.default_head_man
				: R.drawable.default_head_woman;
		ImageLoaderUtil.displayRoundedCorner(dataList.get(position).getImage(),
				holder.ima_mydoctor_head, 150, headDef);
		holder.text_mydoctor_name.setText(PublicUtil.formatPatientName(
				StringUtil.StrTrim(dataList.get(position).getNickName()),
				StringUtil.StrTrim(dataList.get(position).getName())));
		return convertView;
	}

	public class ViewHolder {
		ImageView ima_mydoctor_head;
		TextView text_mydoctor_name;
		TextView tvLetter;
		CheckBox cb_choose;
	}

	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter, not upper-cased, so "B..." gives
		// 66. A null or empty sortLetters throws.
		return dataList.get(position).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Scans from the top on each call, so every row bound costs up to one pass over the list;
		// -1 means no row matched.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = dataList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section array is offered, so a fast-scroll index has no labels to show.
		return null;
	}
}
