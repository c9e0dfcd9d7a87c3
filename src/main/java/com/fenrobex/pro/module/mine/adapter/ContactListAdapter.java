package com.fenrobex.pro.module.mine.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenrobex.pro.R;
import com.fenrobex.pro.base.adapter.MultiChoiceAdapter;
import com.fenrobex.pro.base.adapter.MultiChoiceHolder;
import com.fenrobex.pro.common.bean.ContactBean;
import com.fenrobex.pro.common.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-choice contact list that can jump to alphabet sections by the first sort letter.
 */
public class ContactListAdapter extends MultiChoiceAdapter<ContactBean> implements SectionIndexer  {
	/**
	 * A value of 1 hides every checkbox, giving a read-only list; any other value shows
	 * checkboxes. setType redraws so rows already on screen follow the change.
	 */
	int type;
	
	public ContactListAdapter(Context context){
		super(context);
	}
	
	public void setType(int type) {
		this.type = type;
		this.notifyDataSetChanged();
	}
	
	@Override
	public void setData(List<ContactBean> data, List<ContactBean> data2) {
		super.setData(data, data2);
		init();
	}

	private void init() {
		// A fresh array is built on each setData, so selection state is keyed by the new row
		// positions. Old flags stay out.
		isSelected = new SparseBooleanArray();
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				isSelected.put(i, false);
				if (chosed != null && chosed.size() > 0) {
					for (int j = 0; j < chosed.size(); j++) {
						// Preselection matches by mobile number. For example, with three contacts
						// where only row 2's mobile is in chosed, isSelected becomes {0:false,
						// 1:false, 2:true} and list holds row 2 under key 2.
						if (dataList.get(i).getMobile().equals(chosed.get(j).getMobile())) {
							list.put(i, dataList.get(i));
							isSelected.put(i, true);
						}
					}
				}
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MultiChoiceHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_multichoice, parent,
					false);
			holder = new MultiChoiceHolder();
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.multi_layout);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.multi_tv_name);
			holder.cb = (CheckBox) convertView.findViewById(R.id.multi_cb);
			convertView.setTag(holder);
		} else {
			holder = (MultiChoiceHolder) convertView.getTag();
		}
		StringBuffer buf = new StringBuffer();
		buf.append(dataList.get(position).getName()).append("\n").append(dataList.get(position).getMobile());
		holder.tv_name.setText(buf.toString());
		if (type == 1) {
			holder.cb.setVisibility(View.GONE);
		}else {
			// The listener is replaced before setChecked is called. Otherwise a recycled checkbox
			// would write the new row's state into the old row's position. The setChecked call
			// itself fires this listener, which only writes back the same value.
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isSelected.put(position, isChecked);
					if (isChecked) {
						list.put(position, dataList.get(position));
					} else {
						list.delete(position);
					}
				}
			});
			// SparseBooleanArray.get returns false for a missing key, so rows never touched show
			// unchecked.
			holder.cb.setChecked(isSelected.get(position));
		}
		return convertView;
	}

	@Override
	public SparseBooleanArray getIsSelected() {
		return isSelected;
	}

	@Override
	public void setIsSelected(SparseBooleanArray isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public SparseArray<ContactBean> getSelectedItemSparseArray() {
		return list;
	}
	
	/**
	 * 获得选中的list
	 */
	@Override
	public ArrayList<ContactBean> getSelectedItemList() {
		return super.getSelectedItemList();
	}
	
	/**
	 * Collects the mobile numbers of checked rows in list order, reading isSelected rather than
	 * list.
	 */
	public ArrayList<String> getSelectedText() {
		ArrayList<String> mlist = new ArrayList<String>();
		for(int i = 0; i < dataList.size(); i++) {
			if(isSelected.get(i)) {
				mlist.add(dataList.get(i).getMobile());
			}
		}
		return mlist;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section index is the character code of the first sort letter; for example, "A" gives
		// 65. getPositionForSection compares against that same code.
		return dataList.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int position) {
		// Returns the first row whose sort letter's code equals the requested section, or -1 when
		// no row starts with it.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = dataList.get(i).getSortLetters();
			MyUtil.showLog("getSortLetter", dataList.get(i).getSortLetters());
			char firstChar = sortStr.charAt(0);
			if (firstChar == position) {
				return i;
			}
 		}
		return -1;
	}
}
