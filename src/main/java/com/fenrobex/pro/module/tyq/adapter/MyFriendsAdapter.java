/*
 * Binds friend entries to list rows that show an avatar, a display name, a doctor badge and, on
 * the first row of each letter group, a catalog letter header. getView asks getSectionForPosition
 * for the row's section, then asks getPositionForSection for the first index of that section, and
 * shows the header only where the two agree. The data is expected to be ordered by sort letter so
 * that each letter's rows sit together.
 */
package com.fenrobex.pro.module.tyq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.pub.ImageLoaderUtil;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.module.pub.util.PublicUtil;
import com.fenrobex.pro.module.tyq.bean.FriendsBean;

/**
 * Implements SectionIndexer so a section is the character code of an entry's first sort letter
 * rather than an index into getSections.
 */
public class MyFriendsAdapter extends BaseAdapter<FriendsBean> implements
		SectionIndexer {

	public MyFriendsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookups run only for new rows; recycled rows reuse the holder stored
		// in the view's tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.layout_my_friend_item, null);
			holder = new ViewHolder();
			holder.ima_mydoctor_head = (ImageView) convertView
					.findViewById(R.id.ima_mydoctor_head);
			holder.text_mydoctor_name = (TextView) convertView
					.findViewById(R.id.text_mydoctor_name);
			holder.text_mydoctor_phonenumber = (TextView) convertView
					.findViewById(R.id.text_mydoctor_phonenumber);
			holder.img_is_doctor = (ImageView) convertView
					.findViewById(R.id.img_is_doctor);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FriendsBean friendsBean = dataList.get(position);
		// For sortLetters "B" the section is 66, and getPositionForSection(66) returns the first
		// index whose uppercased first letter is 'B'. Only that row shows the "B" header and later
		// "B" rows hide it.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(StringUtil.StrTrim(friendsBean
					.getSortLetters()));
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		
		// A sex value of 0 picks the male default avatar and any other value picks the female one;
		// the loader uses it as the fallback image.
		int defHead = StringUtil.StrTrimInt(friendsBean.getSex())==0?R.drawable.default_head_man:R.drawable.default_head_woman;

		ImageLoaderUtil.displayRoundedCorner(friendsBean.getImage(),
				holder.ima_mydoctor_head, 150,defHead);
		holder.text_mydoctor_name.setText(PublicUtil.formatPatientName(null,
				friendsBean.getNickName()));
		// User type 2 gets the doctor badge; visibility is set in both branches because a recycled
		// row keeps its previous state.
		if (StringUtil.StrTrimInt(friendsBean.getUserType()) == 2) {
			holder.img_is_doctor.setVisibility(View.VISIBLE);
		} else {
			holder.img_is_doctor.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView ima_mydoctor_head;
		TextView text_mydoctor_name;
		TextView text_mydoctor_phonenumber;
		ImageView img_is_doctor;
		TextView tvLetter;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan over every row, called once per bound row, returning -1 when no entry starts
		// with that character; an empty sort string makes charAt(0) throw.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = dataList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return dataList.get(position).getSortLetters().charAt(0);
	}
}
