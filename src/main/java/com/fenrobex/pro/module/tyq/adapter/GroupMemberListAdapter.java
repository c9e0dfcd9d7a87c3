/*
 * Lists group members for choosing a new owner, with one letter header at the start of each
 * sort-letter section, plus a head image and a display name. Section lookup is the same linear
 * scan by first sort letter that getView runs for each row.
 */
package com.fenrobex.pro.module.tyq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.tyq.bean.MemberBean;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

/**
 * 群转让所有成员列表适配器
 * 
 */
public class GroupMemberListAdapter extends BaseAdapter<MemberBean> implements
		SectionIndexer {
	
	public GroupMemberListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.layout_changeonwer, null);
			holder.img_photo = (HeadImageView) convertView
					.findViewById(R.id.changeowner_item_img_photo);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.text_change_name);
			holder.tvLetter = (TextView) convertView
					.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int sections = getSectionForPosition(position);
		// The header shows only on the first row whose upper-cased first letter matches this row's
		// code. For "Bob" at index 3 after "Ann" rows, the scan finds index 3.
		if (position == getPositionForSection(sections)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(StringUtil.StrTrim(dataList.get(position)
					.getSortLetters()));
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		
		// Sex 0 selects the male default head here, and any other value the female one.
		int headDef = dataList.get(position).getSex() == 0 ? R.drawable.default_head_man : R.drawable.default_head_woman;
		ImageLoaderUtil.display(StringUtil.StrTrim(dataList.get(position)
				.getImage()), holder.img_photo, headDef);
		// The nickname and the name are both passed to formatPatientName, which picks what is
		// shown.
		holder.tv_name.setText(PublicUtil.formatPatientName(
				StringUtil.StrTrim(dataList.get(position).getNickName()),
				StringUtil.StrTrim(dataList.get(position).getName())));
		return convertView;
	}

	private class ViewHolder {
		private HeadImageView img_photo;
		private TextView tv_name;
		private TextView tvLetter;
	}

	public int getSectionForPosition(int position) {
		// Gives the first sort letter's character code, which getPositionForSection then compares.
		// A null or empty value throws.
		return dataList.get(position).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Returns the index of the first matching row, or -1 when none matches.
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
		// No section labels are provided.
		return null;
	}
}
