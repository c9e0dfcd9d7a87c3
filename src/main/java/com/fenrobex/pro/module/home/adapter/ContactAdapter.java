/*
 * Lists patient contacts with a checkbox per row and feeds a LetterSearchBar with the first list
 * position of each initial letter. setData has to run before the bar can be used for jumping,
 * because it rebuilds the letter index from the new list and hands it to the bar. getView binds
 * the name, mobile, checked state and photo, and writes checkbox changes back into the bean's type
 * field as "1" or "0". The index keys come from getAlpha, which reduces a string to an uppercase
 * ASCII letter or "#".
 */
package com.fenrobex.pro.module.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.BaseAdapter;
import com.fenrobex.pro.common.bean.PatientBean;
import com.fenrobex.pro.common.pub.StringUtil;
import com.fenrobex.pro.common.view.CircleImageView;
import com.fenrobex.pro.common.view.LetterSearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactAdapter extends BaseAdapter<PatientBean> {
	/**
	 * Maps each initial letter to the position of its first entry in the current list; it is
	 * rebuilt on every setData.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	private LetterSearchBar alpha;

	public ContactAdapter(Context context, LetterSearchBar alpha) {
		super(context);
		this.alpha = alpha;
	}

	@Override
	public void setData(List<PatientBean> data) {
		super.setData(data);
		alphaIndexer = new HashMap<String, Integer>();
		// The list must be non-null, since data.size() is called on it; an empty list gives an
		// empty index and no sections.
		sections = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			// The letter key comes from the symptoms field, not the displayed name: symptoms "b",
			// "a", "bx" give {B=0, A=1}.
			String name = data.get(i).getSymptoms();
			String currentStr = getAlpha(name);
			// remember the first position of each initial letter
			if (!alphaIndexer.containsKey(currentStr)) {
				alphaIndexer.put(currentStr, i);
			}
		}
		Set<String> sectionSet = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionSet);
		// Sorting the keys puts the sections in alphabetical order; "#" sorts before the letters
		// because its character code is lower.
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
		// The bar receives the map built by this call, so its positions match the list just set.
		alpha.setAlphaIndexer(alphaIndexer);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ValueHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_contact_item, arg2,
					false);
			holder = new ValueHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.number);
			holder.tv_name = (TextView) convertView.findViewById(R.id.name);
			holder._checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			holder.photo = (CircleImageView) convertView
					.findViewById(R.id.phone_photo);
			convertView.setTag(holder);
		} else {
			holder = (ValueHolder) convertView.getTag();
		}
		PatientBean item = dataList.get(position);
		String name = StringUtil.StrTrim(item.getName());
		holder.tv_name.setText(name);
		holder.tv_num.setText(StringUtil.StrTrim(item.getMobile()));
		// Type "1" shows checked, and checking the box stores "1" below; the two mappings match.
		holder._checkBox.setOnCheckedChangeListener(null);
		if ("1".equals(item.getType())) {
			holder._checkBox.setChecked(true);
		} else {
			holder._checkBox.setChecked(false);
		}
		String image = StringUtil.StrTrim(item.getImage());
		// A non-empty image value is treated as a local file path and decoded on each bind;
		// decodeFile returns null when it cannot decode, which leaves the photo empty. An empty
		// value shows the default drawable.
		if (!"".equals(image)) {
			BitmapFactory bf = new BitmapFactory();
			Bitmap bitmap = BitmapFactory.decodeFile(image);
			holder.photo.setImageBitmap(bitmap);
		} else {
			holder.photo.setImageResource(R.drawable.man);
		}
		// Set on every bind so a recycled checkbox writes to the current position; the previous
		// listener is cleared before setChecked above, so it does not fire for the old row.
		holder._checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						// position is the final parameter captured when this listener was set, so
						// a toggle updates the bean that was bound at that time.
						if(arg1){
							dataList.get(position).setType("1");
						}else{
							dataList.get(position).setType("0");
						}
					}
				});

		return convertView;
	}

	private class ValueHolder {
		private TextView tv_name, tv_num;
		private CheckBox _checkBox;
		private CircleImageView photo;
	}

	/**
	 * Returns the uppercased first non-space character when it is an ASCII letter, otherwise "#":
	 * "  mary" gives "M", while "3b", any non-Latin initial, null and blank input all give "#".
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}

		if (str.trim().length() == 0) {
			return "#";
		}

		char c = str.trim().substring(0, 1).charAt(0);

		Pattern pattern = Pattern.compile("^[A-Za-z]+$");

		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}
}
